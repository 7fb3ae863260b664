// Stand-in for the Baidu search SDK's RoutePlanSearch: routes computed from the from/to points, delivered on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.TaxiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    /** 起终点齐全且相距至少 1 米时才有路线，否则结果为 RESULT_NOT_FOUND */
    private static boolean found(SearchResult result, PlanNode from, PlanNode to) {
        boolean ok = from != null && to != null && from.location != null && to.location != null
                && DistanceUtil.getDistance(from.location, to.location) >= 1;
        if (!ok) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        return ok;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        if (found(result, option.from, option.to)) result.lines.add(new WalkingRouteLine(option.from.location, option.to.location, true));
        handler.post(() -> { if (listener != null) listener.onGetWalkingRouteResult(result); });
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        final BikingRouteResult result = new BikingRouteResult();
        if (found(result, option.from, option.to)) result.lines.add(new BikingRouteLine(option.from.location, option.to.location, true));
        handler.post(() -> { if (listener != null) listener.onGetBikingRouteResult(result); });
        return true;
    }

    /** 驾车给出两条方案（先南北或先东西），两点同经或同纬时只有一条 */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        if (found(result, option.from, option.to)) {
            LatLng a = option.from.location, b = option.to.location;
            result.lines.add(new DrivingRouteLine(a, b, true));
            if (a.latitude != b.latitude && a.longitude != b.longitude) result.lines.add(new DrivingRouteLine(a, b, false));
        }
        handler.post(() -> { if (listener != null) listener.onGetDrivingRouteResult(result); });
        return true;
    }

    public boolean masstransitSearch(MassTransitRoutePlanOption option) {
        final MassTransitRouteResult result = new MassTransitRouteResult();
        if (found(result, option.from, option.to)) {
            LatLng a = option.from.location, b = option.to.location;
            MassTransitRouteLine line = new MassTransitRouteLine(a, b);
            result.lines.add(line);
            result.origin = new TransitResultNode(a);
            result.destination = new TransitResultNode(b);
            result.taxiInfo = new TaxiInfo(line.getDistance(), new DrivingRouteLine(a, b, true).getDuration());
        }
        handler.post(() -> { if (listener != null) listener.onGetMassTransitRouteResult(result); });
        return true;
    }
}
