// Stand-in for the Baidu search SDK's TransitResultNode (an end of a transit result, with its city).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class TransitResultNode {
    private final int cityId;

    /** 以 1°×1° 网格作城市编号：同一网格内的两点视为同城 */
    TransitResultNode(LatLng location) {
        cityId = (int) Math.floor(location.latitude + 90) * 1000 + (int) Math.floor(location.longitude + 180);
    }

    public int getCityId() {
        return cityId;
    }
}
