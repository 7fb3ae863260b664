/*
 * Holds message-management settings: the chosen audio position, which of three cleaning modes
 * applies, and the branch and day limits with their minimums. The constructor fills in defaults.
 * toString renders the object as JSON through fastjson, which reads the six getters.
 */
package com.calratro.gdc.activity.setting.vo;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * <p>
 * 消息管理设置的缓存信息
 * </p>
 */
public class MessageSettingCacheVo implements Serializable {

    // 自动分支清理
    @JSONField(serialize = false)
    public static final int CLEANINGTYPE_BRANCHES = 0;
    // 自动天数清理
    @JSONField(serialize = false)
    public static final int CLEANINGTYPE_DAYS = 1;
    // 手动清理
    @JSONField(serialize = false)
    public static final int CLEANINGTYPE_MANUAL = 2;

    // 当前选中的音频位置
    private int audioPosition;
    //清理类型，0--自动清理分支，1--自动清理天数，2--手动清理
    private int cleaningType;
    //自动清理分支
    private int branches;
    //最小分支
    private int branchesMin;
    //自动清理天数
    private int days;
    //最小天数
    private int daysMin;

    /**
     * Defaults are audioPosition -1, which matches no list index; cleaning by branches; branches
     * 500 with a minimum of 300; and days 90 with a minimum of 50.
     */
    public MessageSettingCacheVo(){
        audioPosition = -1;
        cleaningType = CLEANINGTYPE_BRANCHES;
        branches = 500;
        branchesMin = 300;
        days = 90;
        daysMin = 50;
    }

    public int getAudioPosition() {
        return audioPosition;
    }

    public int getBranches() {
        return branches;
    }

    public int getBranchesMin() {
        return branchesMin;
    }

    public int getCleaningType() {
        return cleaningType;
    }

    public int getDays() {
        return days;
    }

    public int getDaysMin() {
        return daysMin;
    }

    public void setAudioPosition(int audioPosition) {
        this.audioPosition = audioPosition;
    }

    public void setBranches(int branches) {
        this.branches = branches;
    }

    public void setBranchesMin(int branchesMin) {
        this.branchesMin = branchesMin;
    }

    /**
     * Accepts any int. Nothing here limits it to the three CLEANINGTYPE values, and no setter
     * compares a limit with its minimum.
     */
    public void setCleaningType(int cleaningType) {
        this.cleaningType = cleaningType;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDaysMin(int daysMin) {
        this.daysMin = daysMin;
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
