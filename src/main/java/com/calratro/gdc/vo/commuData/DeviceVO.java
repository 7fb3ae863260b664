/*
 * Holds a device's name, location, id, sid and measuring-point lists, plus a sortKey derived from
 * the name. Both the four-argument constructor and setSortKey compute sortKey through getPinYin.
 * getPinYin removes spaces, asks PinyinHelper for the short pinyin, and on failure falls back to
 * the first character or the full toneless pinyin. The no-argument constructor leaves sortKey null
 * until setSortKey is called after device_name is set.
 */
package com.calratro.gdc.vo.commuData;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String device_location;  // 设备位置
    /**
     * list_p and points are two separate lists; filling one leaves the other unchanged.
     */
    private List<PointVO> list_p; //测点列表
    private Integer state;
    private String device_name;//设备名
    private long id;
    private String extend;
    private String sid;//服务端返回的id，sid
    private List<PointVO> points; //测点列表
    private int pointState;
    private String sortKey;//排序以及搜索使用

    public DeviceVO() {
    }

    public DeviceVO(long id, String device_name, String device_location, String sid) {
        this.id = id;
        this.device_name = device_name;
        this.device_location = device_location;
        this.sortKey = getPinYin(device_name);
        this.sid = sid;
    }

    private String getPinYin(String deviceName){
        try {
            // If the name is null, replaceAll throws; the catch then returns that null, so sortKey
            // ends up null.
            deviceName =deviceName.replaceAll(" ","");
        }catch (Exception e){
            e.printStackTrace();
            return deviceName;
        }

        try {
            // A name that is exactly "@" after space removal is kept unchanged rather than
            // converted.
            if ("@".equals(deviceName)) {
                return deviceName;
            }
            String s1 ="";
            try {
                s1 = PinyinHelper.getShortPinyin(deviceName);
            } catch (Exception e) {
                e.printStackTrace();
                // On this fallback path, a first character that is a digit or an ASCII letter
                // becomes the whole key, so "3号泵" gives "3". If the name is empty, s2[0] throws
                // and the outer catch returns the empty string.
                char[] s2=deviceName.toCharArray();
                if ("0123456789".contains(String.valueOf(s2[0]))) {
                    return String.valueOf(s2[0]);
                }
                Pattern p = Pattern.compile("(?i)[a-z]");
                Matcher m = p.matcher("" + s2[0]);
                boolean result = m.find();
                if (result) {
                    return String.valueOf(s2[0]).toLowerCase(Locale.CHINA);
                }
                // Otherwise the full toneless pinyin joined by commas is used. If this also
                // throws, the outer catch returns the space-stripped name.
                s1 = PinyinHelper.convertToPinyinString(deviceName, ",", PinyinFormat.WITHOUT_TONE);
            }
            return s1;
        } catch (Exception e) {
            e.printStackTrace();
            return deviceName;
        }
    }

    public String getDevice_location() {
        return device_location;
    }

    public void setDevice_location(String device_location) {
        this.device_location = device_location;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<PointVO> getList_p() {
        return list_p;
    }

    public void setList_p(List<PointVO> list_p) {
        this.list_p = list_p;
    }

    public int getPointState() {
        return pointState;
    }

    public void setPointState(int pointState) {
        this.pointState = pointState;
    }

    public List<PointVO> getPoints() {
        return points;
    }

    public void setPoints(List<PointVO> points) {
        this.points = points;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        // The argument is ignored and the key is recomputed from the current device_name, so set
        // the name before calling this.
        this.sortKey = getPinYin(device_name);
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
