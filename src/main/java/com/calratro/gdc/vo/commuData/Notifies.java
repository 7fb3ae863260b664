package com.calratro.gdc.vo.commuData;

import java.io.Serializable;

/**
 * 消息/报警/记录的公共字段，服务端JSON直接解析为本类的子类
 */
public class Notifies implements Serializable, Comparable<Notifies> {

    private static final long serialVersionUID = 1L;

    private String id;
    private int type;//消息类型
    private Long ctime;//发生时间（毫秒）
    private String title;
    private String content;
    private String time;//发生时间 yyyy-MM-dd HH:mm:ss
    private String deviceId;
    private String pointId;//有值时可查看曲线
    private String userName;
    private int state;//处理状态
    private int readState;//阅读状态，未读为0，已读为1
    private String extra;

    public Notifies() {
    }

    public Notifies(String title, String time, String content, String extra) {
        this.title = title;
        this.time = time;
        this.content = content;
        this.extra = extra;
    }

    /**
     * 默认按ctime降序，子类可重写
     */
    @Override
    public int compareTo(Notifies another) {
        return another.getCtime().compareTo(getCtime());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getCtime() {
        return ctime;
    }

    public void setCtime(Long ctime) {
        this.ctime = ctime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }
}
