/* Stand-in for the Baidu map SDK (not served here): no map tiles or address data; a reverse geocode answers the point it was given without an address. */
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Answers at once with the point given and an address whose parts are all unknown (empty). */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (listener == null || option.location == null) {
            return false;
        }
        listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(option.location, new ReverseGeoCodeResult.AddressComponent()));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
