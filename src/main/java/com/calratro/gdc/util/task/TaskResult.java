/*
 * Holds what FilterLoader's LoadTask gathers: a code and message, the raw organization, location,
 * sort-rule and condition data, and display-name arrays for the first three. Code 0 means the load
 * ran, though any list or map may still be null. Code 10001 comes with a message and no data.
 */
package com.calratro.gdc.util.task;

import com.calratro.gdc.vo.commuData.ConditionVo;
import com.calratro.gdc.vo.commuData.LocationVo;
import com.calratro.gdc.vo.commuData.OrgVo;

import java.util.List;
import java.util.Map;

/**
 * 静态数据加载任务结果
 */
public class TaskResult {
    /**
     * 返回码
     */
    private int code;
    /**
     * 返回消息
     */
    private String message;
    /**
     * 组织列表
     */
    private List<OrgVo> orgs;
    /**
     * 位置列表
     */
    private List<LocationVo> locations;
    /**
     * 排序规则
     */
    private Map<String, String> orderMap;
    /**
     * 筛选条件列表
     */
    private List<ConditionVo> conditions;
    /**
     * 组织名称列表
     */
    private String[] orgNames;
    /**
     * 位置名称列表
     */
    private String[] locationNames;
    /**
     * 排序规则名称列表
     */
    private String[] conditionNames;

    /**
     * Leaves the code at 0 and every other field null.
     */
    public TaskResult() {
    }

    /**
     * Used once the network check passes; the lists and arrays are filled in afterwards through
     * the setters.
     */
    public TaskResult(int code) {
        this.code = code;
    }

    /**
     * Used for the no-network case, with code 10001 and its message.
     */
    public TaskResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrgs(List<OrgVo> orgs) {
        this.orgs = orgs;
    }

    public void setOrderMap(Map<String, String> orderMap) {
        this.orderMap = orderMap;
    }

    /**
     * Index 0 is a fixed label, and entry i+1 names orgs entry i.
     */
    public void setOrgNames(String[] orgNames) {
        this.orgNames = orgNames;
    }

    public String getMessage() {
        return message;
    }

    public void setLocations(List<LocationVo> locations) {
        this.locations = locations;
    }

    public void setLocationNames(String[] locationNames) {
        this.locationNames = locationNames;
    }

    /**
     * Returns the stored reference itself, not a copy, so changes made by the caller are seen by
     * every holder.
     */
    public List<OrgVo> getOrgs() {
        return orgs;
    }

    public void setConditions(List<ConditionVo> conditions) {
        this.conditions = conditions;
    }

    public void setConditionNames(String[] conditionNames) {
        this.conditionNames = conditionNames;
    }

    public List<LocationVo> getLocations() {
        return locations;
    }

    public Map<String, String> getOrderMap() {
        return orderMap;
    }

    public List<ConditionVo> getConditions() {
        return conditions;
    }

    public String[] getOrgNames() {
        return orgNames;
    }

    public String[] getLocationNames() {
        return locationNames;
    }

    /**
     * Built from the orderMap values, not from the conditions list.
     */
    public String[] getConditionNames() {
        return conditionNames;
    }
}
