// Stand-in for the AMap navigation SDK's AMapNavi: routes of straight segments through the given points, navigation reported along them.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AMapNavi {
    /** 各方式速度（米/秒） */
    private static final double WALK = 1.2, RIDE = 4.0, DRIVE = 11.0;
    /** 导航过程中报告位置的次数 */
    private static final int PROGRESS_STEPS = 10;
    private static final int NO_ROUTE = -1;

    private static AMapNavi instance;
    private static boolean ttsPlaying;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private List<NaviLatLng> route;
    private double speed;
    private int routeId;
    /** 导航进度消息的标记，停止导航时只撤销这些 */
    private final Object progress = new Object();

    public static AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    /** 语音播报中不再下发新的导航文字 */
    public static void setTtsPlaying(boolean playing) {
        ttsPlaying = playing;
    }

    private List<AMapNaviListener> listeners() {
        return new ArrayList<AMapNaviListener>(listeners);
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        listeners.add(listener);
        handler.post(listener::onInitNaviSuccess);
    }

    /** 把五个偏好编码成策略值（各占一位） */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost, boolean prioritiseHighway, boolean multipleRoute) {
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0) | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    /** 当前位置：与百度定位替身相同的设置 gdc.location.lat / gdc.location.lng */
    private static NaviLatLng here() {
        return new NaviLatLng(Double.parseDouble(System.getProperty("gdc.location.lat", "23.1291")),
                Double.parseDouble(System.getProperty("gdc.location.lng", "113.2644")));
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        List<NaviLatLng> points = new ArrayList<NaviLatLng>();
        points.add(from == null || from.isEmpty() ? here() : from.get(0));
        if (wayPoints != null) points.addAll(wayPoints);
        if (to != null && !to.isEmpty()) points.add(to.get(0));
        return calculate(points, DRIVE, to != null && !to.isEmpty());
    }

    public boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        return calculateDriveRoute(null, to, wayPoints, strategy);
    }

    public boolean calculateWalkRoute(NaviLatLng to) {
        return calculateWalkRoute(here(), to);
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return calculate(Arrays.asList(from, to), WALK, to != null);
    }

    public boolean calculateRideRoute(NaviLatLng to) {
        return calculateRideRoute(here(), to);
    }

    public boolean calculateRideRoute(NaviLatLng from, NaviLatLng to) {
        return calculate(Arrays.asList(from, to), RIDE, to != null);
    }

    private static double distance(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(b.getLongitude() - a.getLongitude()) / 2), 2);
        return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private double length() {
        double sum = 0;
        for (int i = 1; i < route.size(); i++) sum += distance(route.get(i - 1), route.get(i));
        return sum;
    }

    private boolean calculate(List<NaviLatLng> points, double speed, boolean hasEnd) {
        stopNavi();
        route = points;
        this.speed = speed;
        final boolean ok = hasEnd && length() >= 1;
        final int id = ++routeId;
        if (!ok) route = null;
        handler.post(() -> {
            for (AMapNaviListener l : listeners()) {
                if (ok) l.onCalculateRouteSuccess(new int[]{id});
                else l.onCalculateRouteFailure(NO_ROUTE);
            }
        });
        return true;
    }

    /** 沿路线走过 fraction（0..1）处的位置 */
    private NaviLatLng pointAt(double fraction) {
        double left = fraction * length();
        for (int i = 1; i < route.size(); i++) {
            NaviLatLng a = route.get(i - 1), b = route.get(i);
            double d = distance(a, b);
            if (left <= d && d > 0) {
                double t = left / d;
                return new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * t, a.getLongitude() + (b.getLongitude() - a.getLongitude()) * t);
            }
            left -= d;
        }
        return route.get(route.size() - 1);
    }

    private void say(String text) {
        if (ttsPlaying) return;
        for (AMapNaviListener l : listeners()) l.onGetNavigationText(text);
    }

    /**
     * 开始导航：按路线长度和速度所需的时间，分 PROGRESS_STEPS 次报告位置，最后报告到达
     */
    public boolean startNavi(final int naviType) {
        if (route == null) return false;
        stopNavi();
        final double total = length();
        final float kmh = (float) (speed * 3.6);
        long interval = Math.round(total / speed * 1000 / PROGRESS_STEPS);
        for (AMapNaviListener l : listeners()) l.onStartNavi(naviType);
        say("全程" + Math.round(total) + "米，开始导航");
        for (int i = 0; i <= PROGRESS_STEPS; i++) {
            final int step = i;
            handler.postAtTime(() -> {
                AMapNaviLocation location = new AMapNaviLocation(pointAt((double) step / PROGRESS_STEPS), step < PROGRESS_STEPS ? kmh : 0f);
                for (AMapNaviListener l : listeners()) l.onLocationChange(location);
                if (step == PROGRESS_STEPS) {
                    say("到达目的地");
                    for (AMapNaviListener l : listeners()) l.onArriveDestination();
                }
            }, progress, SystemClock.uptimeMillis() + interval * step);
        }
        return true;
    }

    public void stopNavi() {
        handler.removeCallbacksAndMessages(progress);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        route = null;
        instance = null;
    }
}
