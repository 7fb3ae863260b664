/*
 * Holds one mass-transit route option for display: its Baidu route line, name, distance, fare,
 * type, list index, and selected and visible flags. It is Parcelable so it can travel between
 * Android components. writeToParcel and the Parcel constructor must agree on field order, and
 * BmapBusRouteVoCreator rebuilds instances through that constructor.
 */
package com.calratro.gdc.activity.alarm.devicearchives.baidu.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.search.route.MassTransitRouteLine;

public class BmapBusRouteVo implements Parcelable {

    private boolean visible;
    private boolean selected;// 是否选中
    private int index;
    private MassTransitRouteLine routeLine;
    private String name;
    private double distance;
    private double price;// 票价（元）
    private int type;

    public BmapBusRouteVo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: index, type, distance, price, name,
     * selected byte, visible byte, then the route line. Any field added or moved on one side must
     * be mirrored on the other, or every later value is read from the wrong position.
     */
    public BmapBusRouteVo(Parcel source) {
        this.index = source.readInt();
        this.type = source.readInt();
        this.distance = source.readDouble();
        this.price = source.readDouble();
        this.name = source.readString();
        // Each flag takes one byte, and any nonzero byte reads back as true.
        this.selected = source.readByte() == 0 ? false : true;
        this.visible = source.readByte() == 0 ? false : true;
        // The route line's own class loader is passed so the Baidu SDK's Parcelable class can be
        // resolved while unparcelling.
        this.routeLine = source.readParcelable(MassTransitRouteLine.class.getClassLoader());
    }

    public int getType() {
        return type;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRouteLine(MassTransitRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getIndex() {
        return index;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSelected() {
        return selected;
    }

    public MassTransitRouteLine getRouteLine() {
        return routeLine;
    }

    public String getName() {
        return name;
    }

    public double getDistance() {
        return distance;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Creator<BmapBusRouteVo> CREATOR =new BmapBusRouteVoCreator();
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeInt(this.type);
        dest.writeDouble(this.distance);
        dest.writeDouble(this.price);
        dest.writeString(this.name);
        // Booleans are written as bytes 1 and 0, matching the byte reads in the Parcel
        // constructor.
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeByte((byte) (this.visible ? 1 : 0));
        // flags is passed on so the nested route line is written with the same options as this
        // object.
        dest.writeParcelable(this.routeLine,flags);
    }
}
