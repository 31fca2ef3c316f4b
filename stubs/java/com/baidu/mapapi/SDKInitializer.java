/* Stand-in for the Baidu map SDK (not served here): no map tiles or address data; a reverse geocode answers the point it was given without an address. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return appContext != null;
    }
}
