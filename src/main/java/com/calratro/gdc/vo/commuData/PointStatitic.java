/*
 * Holds one point's readings as display strings together with its name, unit, timestamp text and
 * two state values, set and read only through plain accessors with no checks or conversion.
 * Serializable, so it can be passed between tiers or stored as a byte stream.
 */
package com.calratro.gdc.vo.commuData;

import java.io.Serializable;

public class PointStatitic implements Serializable{
	private static final long serialVersionUID = 1L;
	String deviceLocation;
	public String dData;
	private String ldData;
	private String lmData;
	private String name;
	private String now;
	/**
	 * Primitive, so it reads 0 until set, while state below is an Integer and stays null until
	 * set.
	 */
	private int pointState;
	private Integer state;
	private String unit;
	public String mData;
	/**
	 * Named device_location although the field is deviceLocation, so bean tools expose it under
	 * device_location.
	 */
	public String getDevice_location() {
		return deviceLocation;
	}
	public String getLdData() {
		return ldData;
	}
	public String getLmData() {
		return lmData;
	}
	public String getName() {
		return name;
	}
	public String getNow() {
		return now;
	}
	public int getPointState() {
		return pointState;
	}
	public Integer getState() {
		return state;
	}
	public String getUnit() {
		return unit;
	}
	public String getdData() {
		return dData;
	}
	public String getmData() {
		return mData;
	}
	public void setDevice_location(String device_location) {
		this.deviceLocation = device_location;
	}
	public void setLdData(String ldData) {
		this.ldData = ldData;
	}
	public void setLmData(String lmData) {
		this.lmData = lmData;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNow(String now) {
		this.now = now;
	}
	public void setPointState(int pointState) {
		this.pointState = pointState;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public void setdData(String dData) {
		this.dData = dData;
	}
	public void setmData(String mData) {
		this.mData = mData;
	}

}
