// Stand-in for the Baidu search SDK's MassTransitRouteLine (transit at 6 m/s along straight legs, fare from distance).
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PriceInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.Collections;
import java.util.List;

public class MassTransitRouteLine extends RouteLine<RouteStep> {
    MassTransitRouteLine(LatLng from, LatLng to) {
        super(from, to, true, 6.0, "乘车");
    }

    MassTransitRouteLine(Parcel in) {
        super(in);
    }

    @Override
    protected RouteStep newStep() {
        return new RouteStep();
    }

    /** 票价：起步 2 元，每 5 公里加 1 元 */
    public List<PriceInfo> getPriceInfo() {
        return Collections.singletonList(new PriceInfo(2 + getDistance() / 5000));
    }

    public static final Creator<MassTransitRouteLine> CREATOR = new Creator<MassTransitRouteLine>() {
        @Override
        public MassTransitRouteLine createFromParcel(Parcel in) {
            return new MassTransitRouteLine(in);
        }

        @Override
        public MassTransitRouteLine[] newArray(int size) {
            return new MassTransitRouteLine[size];
        }
    };
}
