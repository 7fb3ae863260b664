/*
 * Describes one department: its own id and sid, its company id and name, parent reference, name,
 * sort, lev and manager. It prints itself as JSON through fastjson in toString, and has no logic
 * beyond plain accessors.
 */
package com.calratro.gdc.vo.commuData;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class OrgVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long comId;//所属单位
    private String comName;
    private Long id;
    /**
     * lev and sort are boxed Integers and read null when unset, so unboxing them for ordering or
     * comparison needs a null check first.
     */
    private Integer lev;
    private Long manager;
    private String name;//部门名称
    /**
     * Held as a String while id is a Long, so comparing it with another OrgVo's id needs a
     * conversion.
     */
    private String partentId;//上级部门id
    private String sid;//部门sid
    private Integer sort;

    public OrgVo() {
    }

    /**
     * Parameter order differs from field order. Positions three to six (comName, sid, partentId,
     * name) are all Strings, and sort and lev are both Integers, so a swapped argument there still
     * compiles.
     */
    public OrgVo(Long id, Long comId, String comName, String sid, String partentId, String name, Integer sort, Integer lev, Long manager) {
        this.id = id;
        this.comId = comId;
        this.comName = comName;
        this.sid = sid;
        this.partentId = partentId;
        this.name = name;
        this.sort = sort;
        this.lev = lev;
        this.manager = manager;
    }

    public Long getComId() {
        return comId;
    }

    public String getComName() {
        return comName;
    }

    public Long getId() {
        return id;
    }

    public Integer getLev() {
        return lev;
    }

    public Long getManager() {
        return manager;
    }

    public String getName() {
        return name;
    }

    public String getPartentId() {
        return partentId;
    }

    public String getSid() {
        return sid;
    }

    public Integer getSort() {
        return sort;
    }

    public void setComId(Long comId) {
        this.comId = comId;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLev(Integer lev) {
        this.lev = lev;
    }

    public void setManager(Long manager) {
        this.manager = manager;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPartentId(String partentId) {
        this.partentId = partentId;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        // Serializes every property exposed by the getters, including comName and partentId, as
        // one JSON string.
        return JSONObject.toJSONString(this);
    }
}
