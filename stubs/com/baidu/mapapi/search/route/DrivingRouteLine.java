// Stand-in for the Baidu search SDK's DrivingRouteLine (驾车 at 11.0 m/s along straight legs).
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    public static class DrivingStep extends RouteStep {
    }

    DrivingRouteLine(LatLng from, LatLng to, boolean northFirst) {
        super(from, to, northFirst, 11.0, "驾车");
    }

    DrivingRouteLine(Parcel in) {
        super(in);
    }

    /** 按每公里一个红绿灯估算 */
    public int getLightNum() {
        return getDistance() / 1000;
    }

    @Override
    protected DrivingStep newStep() {
        return new DrivingStep();
    }

    public static final Creator<DrivingRouteLine> CREATOR = new Creator<DrivingRouteLine>() {
        @Override
        public DrivingRouteLine createFromParcel(Parcel in) {
            return new DrivingRouteLine(in);
        }

        @Override
        public DrivingRouteLine[] newArray(int size) {
            return new DrivingRouteLine[size];
        }
    };
}
