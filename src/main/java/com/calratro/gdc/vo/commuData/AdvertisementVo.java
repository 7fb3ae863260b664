package com.calratro.gdc.vo.commuData;

import java.io.Serializable;

/**
 * 首页广告
 */
public class AdvertisementVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String pic_url;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
