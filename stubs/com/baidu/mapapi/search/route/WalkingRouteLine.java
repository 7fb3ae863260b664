// Stand-in for the Baidu search SDK's WalkingRouteLine (步行 at 1.2 m/s along straight legs).
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
    public static class WalkingStep extends RouteStep {
    }

    WalkingRouteLine(LatLng from, LatLng to, boolean northFirst) {
        super(from, to, northFirst, 1.2, "步行");
    }

    WalkingRouteLine(Parcel in) {
        super(in);
    }

    @Override
    protected WalkingStep newStep() {
        return new WalkingStep();
    }

    public static final Creator<WalkingRouteLine> CREATOR = new Creator<WalkingRouteLine>() {
        @Override
        public WalkingRouteLine createFromParcel(Parcel in) {
            return new WalkingRouteLine(in);
        }

        @Override
        public WalkingRouteLine[] newArray(int size) {
            return new WalkingRouteLine[size];
        }
    };
}
