/*
 * Holds one grid entry: an id and a file path. The code uses id 0 for real media and ADD_ID (-1)
 * for the add tile, which has an empty path.
 */
package com.calratro.gdc.activity.devicefeedback.fragment.vo;

import java.io.Serializable;

/**
 * 多媒体信息
 */
public class MultiMediaVo implements Serializable {

    public static final int ADD_ID = -1;  // 添加按钮的id

    private String mediaPath;
    /**
     * Compared against ADD_ID to tell the add tile apart from real media.
     */
    private int id;

    public MultiMediaVo() {
        super();
    }

    public MultiMediaVo(int id, String mediaPath) {
        super();
        this.id = id;
        this.mediaPath = mediaPath;
    }

    public int getId() {
        return id;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }
}
