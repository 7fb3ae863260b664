package com.calratro.gdc.vo.commuData;

import java.io.Serializable;

/**
 * 设备视频
 */
public class DeviceVideoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String iconUrl;
    private String videoName;
    private String videoUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
