// Stand-in for the AMap navigation SDK's AMapNaviLocation (a position reported while navigating).
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private final NaviLatLng coord;
    private final float speed;

    public AMapNaviLocation(NaviLatLng coord, float speed) {
        this.coord = coord;
        this.speed = speed;
    }

    /** 公里/小时 */
    public float getSpeed() {
        return speed;
    }
}
