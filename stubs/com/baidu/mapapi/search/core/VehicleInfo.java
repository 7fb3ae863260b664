// Stand-in for the Baidu search SDK's VehicleInfo (the bus or subway line of a transit step).
package com.baidu.mapapi.search.core;

public class VehicleInfo {
    private String title;

    public String getTitle() {
        return title;
    }
}
