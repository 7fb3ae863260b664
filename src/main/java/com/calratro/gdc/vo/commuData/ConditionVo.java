package com.calratro.gdc.vo.commuData;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConditionVo implements Serializable {

    /**
     * The widget field holds an int. These constants name the values 1 to 4, but setWidget accepts
     * any number.
     */
    @JSONField(serialize = false)
    public static final int WIDGET_CHECKBOX = 1;
    @JSONField(serialize = false)
    public static final int WIDGET_RADIOBUTTON = 2;
    @JSONField(serialize = false)
    public static final int WIDGET_SHUTTLE = 3;
    @JSONField(serialize = false)
    public static final int WIDGET_EDITTEXT = 4;
    /**
     * @Fields serialVersionUID:
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private int widget;
    private String order;
    private Map<String, String> map;

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @return the map
     */
    public Map<String, String> getMap() {
        return map;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the order
     */
    public String getOrder() {
        return order;
    }

    /**
     * @return the widget
     */
    public int getWidget() {
        return widget;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @name addMap
     * @param key
     * @param val
     */
    public void addMap(String key, String val) {
        // The map is created on the first add, so getMap returns null until addMap or setMap runs.
        // Adding an existing key replaces the earlier value.
        if (this.map == null) {
            // A HashMap keeps no insertion order, so iteration order may differ from the order of
            // addMap calls.
            this.map = new HashMap<>();
        }
        map.put(key, val);
    }

    /**
     * @param map
     *            the map to set
     */
    public void setMap(Map<String, String> map) {
        // Stores the caller's map. Later addMap calls write into that same map and throw if it
        // cannot be modified.
        this.map = map;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param order
     *            the order to set
     */
    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * @param widget
     *            the widget to set
     */
    public void setWidget(int widget) {
        this.widget = widget;
    }
    
    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
