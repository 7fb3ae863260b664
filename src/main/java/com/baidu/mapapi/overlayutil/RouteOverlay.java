package com.baidu.mapapi.overlayutil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层：把一条路线画成折线，并在起点、终点放标记
 */
public abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap baiduMap;
    private final List<LatLng> points = new ArrayList<LatLng>();

    RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /**
     * 设置路线数据，路线各步骤的途经点依次连成折线
     */
    public void setData(RouteLine<? extends RouteStep> line) {
        points.clear();
        if (line == null) return;
        for (RouteStep step : line.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
    }

    public void addToMap() {
        if (points.size() < 2) return;
        baiduMap.addOverlay(new PolylineOptions().points(points).color(Color.argb(178, 0, 78, 255)).width(10));
        baiduMap.addOverlay(new MarkerOptions().position(points.get(0)));
        baiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1)));
    }

    /**
     * 缩放地图，使整条路线可见
     */
    public void zoomToSpan() {
        if (points.isEmpty()) return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /**
     * 标记点击不作处理，交由地图
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
