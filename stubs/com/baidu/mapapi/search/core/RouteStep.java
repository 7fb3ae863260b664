// Stand-in for the Baidu search SDK's RouteStep (one straight leg of a route line).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteStep {
    String instructions;
    int distance;
    int duration;
    List<LatLng> wayPoints;

    public String getInstructions() {
        return instructions;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }
}
