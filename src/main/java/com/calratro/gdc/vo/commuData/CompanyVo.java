package com.calratro.gdc.vo.commuData;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 企业信息
 */
public class CompanyVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String logoUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * 以JSON保存到首选项（companyVo），读取时再解析
     */
    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
