/*
 * A process-wide singleton that listens to the platform LocationManager and sends each fix to a
 * reverse-geocoding request. The geocoder's callback then stores the result and notifies App. init
 * creates the geocoder even when location use is switched off by configuration, and requests
 * updates only when it is on. destroy unregisters both.
 */
package com.peltano.it.shennan.common.bdmap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.peltano.it.shennan.app.App;
import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.CommonConstants;

/**
 * Follows the device's position: each fix is reverse-geocoded, saved in PositionInfo as the
 * located position and reported to App.locationChanged.
 */
public class LocationUtils implements LocationListener {
    private static final String TAG = "LocationUtils";
    private static LocationUtils instance;
    private Context mContext;
    private LocationManager locationManager;
    private GeoCoder geoCoder;

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized LocationUtils getInstance() {
        if (instance == null) {
            instance = new LocationUtils();
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void init(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        mContext = context.getApplicationContext();
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                PositionInfo info = PositionInfo.read(mContext);
                info.setLocation(result, "");
                info.save(mContext);
                App.getInstance().locationChanged(result.getLocation().latitude, result.getLocation().longitude);
            }
        });
        // With the flag off, no updates are requested, so onLocationChanged never runs and the
        // geocoder stays idle.
        if (!CommonConstants.DEFAULT_USELOCATION) {
            return;
        }
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Each provider that exists is registered, so fixes can arrive from both and each one
        // triggers its own geocode. A minimum distance of 0 leaves only the time period to limit
        // them.
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (locationManager.getAllProviders().contains(provider)) {
                    // Updates are delivered on the main looper, so onLocationChanged runs on the
                    // UI thread whichever thread called init.
                    locationManager.requestLocationUpdates(provider, CommonConstants.LOCATION_UPDATE_PERIOD, 0, this,
                            Looper.getMainLooper());
                }
            } catch (SecurityException e) {
                // A missing permission skips only this provider; the other can still register.
                AppLog.w(TAG, "no location permission: %s", e.getMessage());
            }
        }
    }

    public void destroy() {
        if (locationManager != null) {
            // Clearing the fields lets a later init start over. onLocationChanged checks geoCoder
            // for null, so a fix that arrives after destroy does nothing.
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (geoCoder != null) {
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(
                    new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
