// Stand-in for the Baidu search SDK's BikingRouteLine (骑行 at 4.0 m/s along straight legs).
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class BikingRouteLine extends RouteLine<BikingRouteLine.BikingStep> {
    public static class BikingStep extends RouteStep {
    }

    BikingRouteLine(LatLng from, LatLng to, boolean northFirst) {
        super(from, to, northFirst, 4.0, "骑行");
    }

    BikingRouteLine(Parcel in) {
        super(in);
    }

    @Override
    protected BikingStep newStep() {
        return new BikingStep();
    }

    public static final Creator<BikingRouteLine> CREATOR = new Creator<BikingRouteLine>() {
        @Override
        public BikingRouteLine createFromParcel(Parcel in) {
            return new BikingRouteLine(in);
        }

        @Override
        public BikingRouteLine[] newArray(int size) {
            return new BikingRouteLine[size];
        }
    };
}
