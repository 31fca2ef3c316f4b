/*
 * Lets the user pick a point on a Baidu map and stores it as the view position. initViews adds a
 * MapView, centres it on the stored PositionInfo and waits for a tap. A tap starts a reverse
 * geocode through the GeoCoder. Its listener writes the result into that same PositionInfo, saves
 * it, answers RESULT_OK and finishes. The lifecycle overrides pass resume, pause and destroy on to
 * the MapView and release the GeoCoder, so they rely on initViews having created both.
 */
package com.peltano.it.shennan.activity.baidumap;

import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.common.bdmap.PositionInfo;

import java.util.Locale;

/**
 * Picks a position on the map: the tapped point is reverse-geocoded and saved as the view
 * position, and the screen answers RESULT_OK.
 */
public class BMapActivity extends BaseActivity {
    private MapView mapView;
    private GeoCoder geoCoder;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_bmap);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Read once and declared final so the geocode listener below can update and save this same
        // object.
        final PositionInfo info = PositionInfo.read(mContext);
        mapView = new MapView(this);
        // A zero height with weight 1 lets the map take whatever space the container's other
        // children leave.
        rootContainer.addView(mapView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        BaiduMap map = mapView.getMap();
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(info.getLatitude(), info.getLongitude())));
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                LatLng point = result.getLocation();
                // The stored name is the geocoded coordinates, not a place name: latitude 22.5 and
                // longitude 114.05 become "22.500000,114.050000". Locale.US keeps the decimal
                // separator a dot on any device locale.
                String poiName = String.format(Locale.US, "%.6f,%.6f", point.latitude, point.longitude);
                info.setViewPosition(result, poiName);
                // Both flags are cleared so that the view position set just above is what the
                // saved record selects.
                info.setUseDefault(false);
                info.setUseLocation(false);
                info.save(mContext);
                setResult(RESULT_OK);
                finish();
            }
        });
        map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                // This only starts the lookup; the result arrives later at the listener above,
                // which saves the position and closes the screen.
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before super.onPause, the reverse of onResume, where it resumes after
        // super.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        // Releases the GeoCoder created in initViews; this activity does not use it again.
        geoCoder.destroy();
        super.onDestroy();
    }
}
