package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

/**
 * BikingRouteLine 的路线图层
 */
public class BikingRouteOverlay extends RouteOverlay {

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
