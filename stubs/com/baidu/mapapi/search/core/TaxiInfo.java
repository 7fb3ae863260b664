// Stand-in for the Baidu search SDK's TaxiInfo: a taxi fare computed from distance.
package com.baidu.mapapi.search.core;

public class TaxiInfo {
    private final int distance;
    private final int duration;

    public TaxiInfo(int distance, int duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    /** 起步价 10 元含 3 公里，其后每公里 2.6 元 */
    public float getTotalPrice() {
        return 10f + Math.max(0, distance - 3000) * 2.6f / 1000;
    }

    public String getDesc() {
        return "打车约" + Math.round(getTotalPrice()) + "元";
    }
}
