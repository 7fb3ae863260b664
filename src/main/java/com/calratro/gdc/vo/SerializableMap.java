package com.calratro.gdc.vo;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用于在Bundle中保存Map（保持原有顺序）
 */
public class SerializableMap implements Serializable {

    private static final long serialVersionUID = 1L;

    private LinkedHashMap<String, String> map;

    public SerializableMap(Map<String, String> map) {
        this.map = new LinkedHashMap<String, String>(map);
    }

    public Map<String, String> getMap() {
        return map;
    }
}
