/* Stand-in for the Baidu map SDK (not served here): no map tiles or address data; a reverse geocode answers the point it was given without an address. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;

    MapStatusUpdate(LatLng target) {
        this.target = target;
    }
}
