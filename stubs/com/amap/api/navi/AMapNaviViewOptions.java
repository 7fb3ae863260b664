// Stand-in for the AMap navigation SDK's AMapNaviViewOptions.
package com.amap.api.navi;

public class AMapNaviViewOptions {
    boolean reCalculateRouteForYaw;
    boolean reCalculateRouteForTrafficJam;
    boolean trafficInfoUpdateEnabled;

    public void setReCalculateRouteForYaw(boolean enabled) {
        reCalculateRouteForYaw = enabled;
    }

    public void setReCalculateRouteForTrafficJam(boolean enabled) {
        reCalculateRouteForTrafficJam = enabled;
    }

    public void setTrafficInfoUpdateEnabled(boolean enabled) {
        trafficInfoUpdateEnabled = enabled;
    }
}
