/*
 * Parcelable factory exposed as BmapBusRouteVo.CREATOR. createFromParcel delegates to the Parcel
 * constructor, and newArray returns a typed array of the requested size whose entries start as
 * null.
 */
package com.calratro.gdc.activity.alarm.devicearchives.baidu.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class BmapBusRouteVoCreator implements Parcelable.Creator<BmapBusRouteVo> {

    @Override
    public BmapBusRouteVo[] newArray(int size) {
        return new BmapBusRouteVo[size];
    }

    @Override
    public BmapBusRouteVo createFromParcel(Parcel source) {
        return new BmapBusRouteVo(source);
    }
}
