// Stand-in for the Baidu search SDK's RouteLine: a route of straight legs between the given points.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class RouteLine<T extends RouteStep> implements Parcelable {
    private final List<T> steps = new ArrayList<T>();
    private int distance;
    private int duration;

    /**
     * 起点到终点走两段直线：northFirst 时先南北后东西，否则先东西后南北。
     * speed 为该出行方式的速度（米/秒），verb 为步骤说明中的动作（如“步行”）。
     */
    protected RouteLine(LatLng from, LatLng to, boolean northFirst, double speed, String verb) {
        LatLng corner = northFirst ? new LatLng(to.latitude, from.longitude) : new LatLng(from.latitude, to.longitude);
        leg(from, corner, speed, verb);
        leg(corner, to, speed, verb);
    }

    protected RouteLine() {
    }

    protected RouteLine(Parcel in) {
        for (int n = in.readInt(); n > 0; n--) {
            T step = newStep();
            step.instructions = in.readString();
            step.distance = in.readInt();
            step.duration = in.readInt();
            step.wayPoints = Arrays.asList(new LatLng(in.readDouble(), in.readDouble()), new LatLng(in.readDouble(), in.readDouble()));
            add(step);
        }
    }

    protected abstract T newStep();

    private void leg(LatLng a, LatLng b, double speed, String verb) {
        int d = (int) Math.round(DistanceUtil.getDistance(a, b));
        if (d == 0) return;
        String dir = a.latitude != b.latitude ? (b.latitude > a.latitude ? "北" : "南") : (b.longitude > a.longitude ? "东" : "西");
        T step = newStep();
        step.instructions = "向" + dir + verb + d + "米";
        step.distance = d;
        step.duration = (int) Math.round(d / speed);
        step.wayPoints = Arrays.asList(a, b);
        add(step);
    }

    private void add(T step) {
        steps.add(step);
        distance += step.distance;
        duration += step.duration;
    }

    public List<T> getAllStep() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    /** 秒 */
    public int getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(steps.size());
        for (T step : steps) {
            dest.writeString(step.instructions);
            dest.writeInt(step.distance);
            dest.writeInt(step.duration);
            for (LatLng p : step.wayPoints) {
                dest.writeDouble(p.latitude);
                dest.writeDouble(p.longitude);
            }
        }
    }
}
