package com.calratro.gdc.vo.commuData;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * <p>启动动画对象VO</p>
 * @ClassName BgImgVo
 */
public class BgImgVo implements Serializable {
    
    /**
     * Java deserialization fails if this value differs between the writer and the reader.
     */
    private static final long serialVersionUID = 1L;

    /**
     * resource version
     */
    private int version;
    
    
    private String url;


    /**
     * sign and playTime default to 0 when never set, so a 0 cannot be told apart from an unset
     * value.
     */
    private long sign;


    private long playTime;
    
    
    /**
     * @return the version
     */
    public int getVersion() {
        return version;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return the sign
     */
    public long getSign() {
        return sign;
    }

    /**
     * @return the playTime
     */
    public long getPlayTime() {
        return playTime;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @param sign the sign to set
     */
    public void setSign(long sign) {
        this.sign = sign;
    }

    /**
     * @param playTime the playTime to set
     */
    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }
    
    @Override
    public String toString() {
        // Writes version, url, sign and playTime as JSON; url is left out while it is null.
        return JSONObject.toJSONString(this);
    }
    
}
