/*
 * Represents a point of interest: name, address, uid, city and info text, plus accuracy, altitude,
 * latitude and longitude. It converts three ways: to and from a Parcel for Android components, to
 * and from a JSONObject using the same nine keys, and to a string through toString, which prints
 * that JSON. equals and hashCode look only at latitude and longitude. So two points at the same
 * coordinates but with different names count as the same entry in sets and maps.
 */
package com.calratro.gdc.activity.alarm.devicearchives.baidu.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兴趣点实体
 *
 */
public class MyPoiModel implements Parcelable {

    private String address;
    private String uid;

    private String city;
    private String info;
    private String name;
    private double accuracy;
    private double altitude;
    private double latitude;
    private double longitude;

    public MyPoiModel() {

    }

    /**
     * Reads the five strings and then the four doubles in the order writeToParcel writes them.
     * MyPoiModelCreator reaches this protected constructor from the same package.
     */
    protected MyPoiModel(Parcel p) {
        // 读取
        name = p.readString();
        address = p.readString();
        uid = p.readString();
        city = p.readString();
        info = p.readString();
        accuracy = p.readDouble();
        altitude = p.readDouble();
        latitude = p.readDouble();
        longitude = p.readDouble();
    }

    /**
     *
     * @return 精度
     */
    public double getAccuracy() {
        return this.accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    /**
     *
     * @param address (接口返回的字段名：address)
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Overwrites every field from the keys toJson writes. A missing string key becomes an empty
     * string rather than null. A missing or non-numeric number becomes NaN; for example,
     * {"name":"A"} leaves latitude as NaN, and such a model then fails equals against any other
     * object.
     */
    public void fromJson(JSONObject json) {
        name = json.optString("name");
        address = json.optString("address");
        uid = json.optString("uid");
        city = json.optString("city");
        info = json.optString("info");
        accuracy = json.optDouble("accuracy");
        altitude = json.optDouble("altitude");
        latitude = json.optDouble("latitude");
        longitude = json.optDouble("longitude");
    }

    /**
     *
     * @return 地址地点(接口返回的字段名：address)
     */
    public String getAddress() {
        return this.address;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     *
     * @return 高度
     */
    public double getAltitude() {
        return this.altitude;
    }

    /**
     *
     * @param latitude (接口返回的字段名：latitude)
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     *
     * @return 城市(接口返回的字段名：city)
     */
    public String getCity() {
        return this.city;
    }

    /**
     *
     * @param longitude (接口返回的字段名：longitude)
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     *
     * @param name (接口返回的字段名：name)
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return 信息(接口返回的字段名：info)
     */
    public String getInfo() {
        return this.info;
    }

    /**
     *
     * @param uid (接口返回的字段名：uid)
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     *
     * @return 纬度(接口返回的字段名：latitude)
     */
    public double getLatitude() {
        return this.latitude;
    }

    /**
     *
     * @return 经度(接口返回的字段名：longitude)
     */
    public double getLongitude() {
        return this.longitude;
    }

    /**
     *
     * @return 名称(接口返回的字段名：name)
     */
    public String getName() {
        return this.name;
    }

    /**
     *
     * @return 主键id(接口返回的字段名：uid)
     */
    public String getUid() {
        return this.uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyPoiModel> CREATOR = new MyPoiModelCreator();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MyPoiModel)) {
            return false;
        }
        MyPoiModel alts = (MyPoiModel) obj;
        // The coordinates are compared with ==, so a NaN latitude or longitude never matches. Such
        // a model is equal only to itself, through the reference check above.
        return (alts.getLatitude() == this.getLatitude() && alts.getLongitude() == this.getLongitude());
    }

    /**
     * Consistent with equals: only latitude and longitude are used, and 0.0 and -0.0 hash alike
     * because they compare equal with ==.
     */
    @Override
    public int hashCode() {
        long lat = Double.doubleToLongBits(latitude == 0.0 ? 0.0 : latitude);
        long lng = Double.doubleToLongBits(longitude == 0.0 ? 0.0 : longitude);
        // Mixes the two 64-bit patterns as lat*31+lng, letting the multiply wrap on overflow, then
        // XORs the high half into the low half to fit an int.
        long bits = lat * 31 + lng;
        return (int) (bits ^ (bits >>> 32));
    }


    /**
     * JSONObject.put rejects NaN or infinite doubles with JSONException, so a model holding NaN
     * coordinates, such as one filled by fromJson from incomplete JSON, cannot be serialized. A
     * null string field is left out of the object.
     */
    public JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("address", address);
        json.put("uid", uid);
        json.put("city", city);
        json.put("info", info);
        json.put("accuracy", accuracy);
        json.put("altitude", altitude);
        json.put("latitude", latitude);
        json.put("longitude", longitude);
        return json;
    }

    @Override
    public String toString() {
        // Starts from Object's default text so that a JSONException from toJson still yields a
        // string instead of propagating.
        String strs = super.toString();
        try {
            strs = toJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(uid);
        dest.writeString(city);
        dest.writeString(info);
        dest.writeDouble(accuracy);
        dest.writeDouble(altitude);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

}
