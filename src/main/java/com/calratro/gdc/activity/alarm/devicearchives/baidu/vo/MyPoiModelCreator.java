/*
 * Parcelable factory exposed as MyPoiModel.CREATOR. createFromParcel calls the protected Parcel
 * constructor, and newArray returns an array of nulls of the given size.
 */
package com.calratro.gdc.activity.alarm.devicearchives.baidu.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class MyPoiModelCreator implements Parcelable.Creator<MyPoiModel> {

    @Override
    public MyPoiModel[] newArray(int size) {
        return new MyPoiModel[size];
    }

    @Override
    public MyPoiModel createFromParcel(Parcel source) {
        return new MyPoiModel(source);
    }
}
