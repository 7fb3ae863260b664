// Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays, status and my-location it is given.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    // 初始中心为 SDK 的默认中心（北京），缩放 12 级
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, 0f, 0f);
    private float maxZoom = 21f, minZoom = 3f;
    private final UiSettings uiSettings = new UiSettings();
    MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;
    boolean myLocationEnabled;
    boolean poiShown = true, trafficEnabled;
    private boolean loaded;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** 墨卡托投影：经度 → [0,1] */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** 墨卡托投影：纬度 → [0,1]（北为 0） */
    static double worldY(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    /** 缩放级别 zoom 下整个世界的像素宽度 */
    double worldSize(float zoom) {
        return 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    void loaded() {
        if (loaded) return;
        loaded = true;
        if (loadedCallback != null) loadedCallback.onMapLoaded();
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus s = update.status;
        LatLng target = s != null && s.target != null ? s.target : status.target;
        float zoom = s != null && !Float.isNaN(s.zoom) ? s.zoom : status.zoom;
        float rotate = s != null && !Float.isNaN(s.rotate) ? s.rotate : status.rotate;
        float overlook = s != null && !Float.isNaN(s.overlook) ? s.overlook : status.overlook;
        LatLngBounds b = update.bounds;
        if (b != null) {
            target = new LatLng((b.northeast.latitude + b.southwest.latitude) / 2, (b.northeast.longitude + b.southwest.longitude) / 2);
            // 取能让整个范围放进视图的最大缩放级别
            double dx = worldX(b.northeast.longitude) - worldX(b.southwest.longitude);
            double dy = worldY(b.southwest.latitude) - worldY(b.northeast.latitude);
            double fit = Math.min(Math.max(1, view.getWidth()) / (worldSize(0) * dx), Math.max(1, view.getHeight()) / (worldSize(0) * dy));
            zoom = (float) (Math.log(fit) / Math.log(2));
        }
        status = new MapStatus(target, Math.max(minZoom, Math.min(maxZoom, zoom)), rotate, overlook);
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
        view.invalidate();
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void showMapPoi(boolean show) {
        poiShown = show;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
        view.invalidate();
    }

    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    /** 本替身不弹出信息窗，故无可隐藏之物 */
    public void hideInfoWindow() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        view.invalidate();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
        view.invalidate();
    }

    public MyLocationConfiguration getLocationConfiguration() {
        return locationConfiguration;
    }
}
