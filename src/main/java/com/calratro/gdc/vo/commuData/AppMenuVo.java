/*
 * Holds one entry of a flattened app menu. Besides the app fields, each entry carries its own id,
 * its parent id in pid, its level in lev, a leaf flag and a sort value, so a single flat list
 * holds items from every level.
 */
package com.calratro.gdc.vo.commuData;

import java.io.Serializable;

/**
 * <p>App管理扁平化菜单</p>
 * @ClassName AppMenuVo
 */
public class AppMenuVo implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * appId, id and pid are boxed Longs and can be null, while lev and sort are primitive ints
     * that default to 0.
     */
    private Long appId;
    private int lev;
    private Long pid;
    private Long id;
    private boolean leafNode;
    private String remarks;
    private int sort;
    private String name;
    private boolean display;
    private boolean availability;
    private String logo;

    /**
     * Only these four fields are set here. id and pid stay null, lev and sort stay 0, and leafNode
     * and display stay false until their setters are called.
     */
    public AppMenuVo(Long appId, String name, boolean availability, String logo) {
        this.appId = appId;
        this.name = name;
        this.availability = availability;
        this.logo = logo;
    }
    
    public Long getAppId() {
        return appId;
    }
    public Long getId() {
        return id;
    }
    public int getLev() {
        return lev;
    }
    public String getLogo() {
        return logo;
    }
    public String getName() {
        return name;
    }
    public Long getPid() {
        return pid;
    }
    public String getRemarks() {
        return remarks;
    }
    public int getSort() {
        return sort;
    }
    public boolean isAvailability() {
        return availability;
    }
    public boolean isDisplay() {
        return display;
    }
    public boolean isLeafNode() {
        return leafNode;
    }
    public void setAppId(Long appId) {
        this.appId = appId;
    }
    public void setAvailability(boolean availability) {
        this.availability = availability;
    }
    public void setDisplay(boolean display) {
        this.display = display;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setLeafNode(boolean leafNode) {
        this.leafNode = leafNode;
    }
    public void setLev(int lev) {
        this.lev = lev;
    }
    public void setLogo(String logo) {
        this.logo = logo;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPid(Long pid) {
        this.pid = pid;
    }
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
    public void setSort(int sort) {
        this.sort = sort;
    }
    
}
