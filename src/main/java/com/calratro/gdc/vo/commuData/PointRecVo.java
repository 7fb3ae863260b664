package com.calratro.gdc.vo.commuData;

import java.io.Serializable;

/**
 * 测点历史记录
 */
public class PointRecVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String time;
    private String value;
    private String data_type;
    private String data_unit;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getData_unit() {
        return data_unit;
    }

    public void setData_unit(String data_unit) {
        this.data_unit = data_unit;
    }
}
