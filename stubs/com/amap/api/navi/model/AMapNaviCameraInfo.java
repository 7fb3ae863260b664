// Stand-in for the AMap navigation SDK's AMapNaviCameraInfo (a road camera and its speed limit).
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
    private final int cameraSpeed;

    public AMapNaviCameraInfo(int cameraSpeed) {
        this.cameraSpeed = cameraSpeed;
    }

    /** 限速（公里/小时） */
    public int getCameraSpeed() {
        return cameraSpeed;
    }
}
