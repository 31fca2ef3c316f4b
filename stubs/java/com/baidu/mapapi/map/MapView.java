/* Stand-in for the Baidu map SDK (not served here): no map tiles or address data; a reverse geocode answers the point it was given without an address. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/** A blank map: a tap is turned into the point that far from the centre, 0.0001 degree a pixel. */
public class MapView extends View {
    private static final double DEGREE_PER_PIXEL = 0.0001;
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xD0));
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.clickListener != null) {
            double dx = event.getX() - getWidth() / 2.0;
            double dy = event.getY() - getHeight() / 2.0;
            map.clickListener.onMapClick(new LatLng(map.center.latitude - dy * DEGREE_PER_PIXEL,
                    map.center.longitude + dx * DEGREE_PER_PIXEL));
        }
        return true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
