/*
 * Carries one device's detail record as a plain serializable bean. Each of its 43 fields has
 * exactly one getter and one setter, with no validation, conversion or derived values. Most fields
 * are boxed types, so null is the normal state for anything never supplied, while device_state is
 * a primitive int that reads 0 until set. Several values sit side by side as a Long and a String
 * (kind and kindValue, org and orgName, state and stateValue, staId and staName), and nothing in
 * the class keeps the two halves consistent.
 */
package com.calratro.gdc.vo.commuData;

import java.io.Serializable;

/**
 * Title: 类[DeviceDetailVo]-描述:有的东西不一定有，可添加可不添加；
 */
public class DeviceDetailVo implements Serializable {
    /**
     * Boxed Long, so getId returns null on a record where it was never set, and unboxing that null
     * into a long throws NullPointerException.
     */
    private Long id;
    private String sign;
    private String assetId;
    private Long parentId;
    private String parentName;
    private String modle;
    /**
     * kind and kindValue are stored independently, so setting one neither updates nor clears the
     * other; the same holds for org/orgName, state/stateValue and staId/staName.
     */
    private Long kind;
    private String kindValue;
    private Long org;
    private String orgName;
    private Long supplier;
    private String sellerName;
    private Long manufacturer;
    private String makerName;
    private String purchaseMethod;
    /**
     * Kept as raw text with no date parsing or format check, so the getter returns exactly the
     * string that was set; lastRepairTime and func_day behave the same way.
     */
    private String purchaseTime;
    /**
     * Plain Double values with no rounding or range check; originalValue and netValue are
     * independent, so nothing here ties one to the other.
     */
    private Double originalValue;
    private Double netValue;
    private Long state;
    private String stateValue;
    private String position;
    private String description;
    private String installationSite;
    private Long staId;
    private String staName;
    /**
     * Integer rather than boolean, so callers must compare it against a number and must handle
     * null as a separate case.
     */
    private Integer discarded;
    /**
     * SId and the three ManagerName fields are public and also have accessors, so they can be
     * changed directly or through the setters with the same effect.
     */
    public String SId;
    /**
     * Primitive int, unlike the boxed Long state, so it defaults to 0 and cannot hold null; a
     * stored 0 cannot be told apart from a value that was never set.
     */
    private int device_state;
    public String aManagerName;
    public String wManagerName;
    public String fManagerName;
    /**
     * amanager, wmanager and fmanager are Long values kept alongside the public aManagerName,
     * wManagerName and fManagerName strings, with no link between them in this class.
     */
    private Long amanager;
    private Long wmanager;
    private Long fmanager;
    /**
     * The check, patrol and upkeep values each form a Cycle and Cd pair of independent nullable
     * Integers; no arithmetic between them happens here.
     */
    private Integer checkCycle;
    private Integer checkCd;
    private Integer patrolCycle;
    private Integer patrolCd;
    private Integer upkeepCycle;
    private Integer upkeepCd;
    private String lastRepairTime;
    private Long lastStopId;
    private String func_day;

    public Long getAmanager() {
        return amanager;
    }

    public String getAssetId() {
        return assetId;
    }

    public Integer getCheckCd() {
        return checkCd;
    }

    public Integer getCheckCycle() {
        return checkCycle;
    }

    public String getDescription() {
        return description;
    }

    public int getDevice_state() {
        return device_state;
    }

    public Integer getDiscarded() {
        return discarded;
    }

    public Long getFmanager() {
        return fmanager;
    }

    public String getFunc_day() {
        return func_day;
    }

    public Long getId() {
        return id;
    }

    public String getInstallationSite() {
        return installationSite;
    }

    public Long getKind() {
        return kind;
    }

    public String getKindValue() {
        return kindValue;
    }

    public String getLastRepairTime() {
        return lastRepairTime;
    }

    public Long getLastStopId() {
        return lastStopId;
    }

    public String getMakerName() {
        return makerName;
    }

    public Long getManufacturer() {
        return manufacturer;
    }

    public String getModle() {
        return modle;
    }

    public Double getNetValue() {
        return netValue;
    }

    public Long getOrg() {
        return org;
    }

    public String getOrgName() {
        return orgName;
    }

    public Double getOriginalValue() {
        return originalValue;
    }

    public Long getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public Integer getPatrolCd() {
        return patrolCd;
    }

    public Integer getPatrolCycle() {
        return patrolCycle;
    }

    public String getPosition() {
        return position;
    }

    public String getPurchaseMethod() {
        return purchaseMethod;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public String getSId() {
        return SId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSign() {
        return sign;
    }

    public Long getStaId() {
        return staId;
    }

    public String getStaName() {
        return staName;
    }

    public Long getState() {
        return state;
    }

    public String getStateValue() {
        return stateValue;
    }

    public Long getSupplier() {
        return supplier;
    }

    public Integer getUpkeepCd() {
        return upkeepCd;
    }

    public Integer getUpkeepCycle() {
        return upkeepCycle;
    }

    public Long getWmanager() {
        return wmanager;
    }

    /**
     * The accessor names keep the lower-case first letter of aManagerName. Renaming them to
     * getAManagerName would change the property name that JavaBeans-style introspection derives
     * from the getter.
     */
    public String getaManagerName() {
        return aManagerName;
    }

    public String getfManagerName() {
        return fManagerName;
    }

    public String getwManagerName() {
        return wManagerName;
    }

    public void setAmanager(Long amanager) {
        this.amanager = amanager;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setCheckCd(Integer checkCd) {
        this.checkCd = checkCd;
    }

    public void setCheckCycle(Integer checkCycle) {
        this.checkCycle = checkCycle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDevice_state(int device_state) {
        this.device_state = device_state;
    }

    public void setDiscarded(Integer discarded) {
        this.discarded = discarded;
    }

    public void setFmanager(Long fmanager) {
        this.fmanager = fmanager;
    }

    public void setFunc_day(String func_day) {
        this.func_day = func_day;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInstallationSite(String installationSite) {
        this.installationSite = installationSite;
    }

    public void setKind(Long kind) {
        this.kind = kind;
    }

    public void setKindValue(String kindValue) {
        this.kindValue = kindValue;
    }

    public void setLastRepairTime(String lastRepairTime) {
        this.lastRepairTime = lastRepairTime;
    }

    public void setLastStopId(Long lastStopId) {
        this.lastStopId = lastStopId;
    }

    public void setMakerName(String makerName) {
        this.makerName = makerName;
    }

    public void setManufacturer(Long manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModle(String modle) {
        this.modle = modle;
    }

    public void setNetValue(Double netValue) {
        this.netValue = netValue;
    }

    public void setOrg(Long org) {
        this.org = org;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOriginalValue(Double originalValue) {
        this.originalValue = originalValue;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setPatrolCd(Integer patrolCd) {
        this.patrolCd = patrolCd;
    }

    public void setPatrolCycle(Integer patrolCycle) {
        this.patrolCycle = patrolCycle;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPurchaseMethod(String purchaseMethod) {
        this.purchaseMethod = purchaseMethod;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    /**
     * The parameter differs from the field only in letter case, so this bare assignment still
     * writes the field SId.
     */
    public void setSId(String sId) {
        SId = sId;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStaId(Long staId) {
        this.staId = staId;
    }

    public void setStaName(String staName) {
        this.staName = staName;
    }

    public void setState(Long state) {
        this.state = state;
    }

    public void setStateValue(String stateValue) {
        this.stateValue = stateValue;
    }

    public void setSupplier(Long supplier) {
        this.supplier = supplier;
    }

    public void setUpkeepCd(Integer upkeepCd) {
        this.upkeepCd = upkeepCd;
    }

    public void setUpkeepCycle(Integer upkeepCycle) {
        this.upkeepCycle = upkeepCycle;
    }

    public void setWmanager(Long wmanager) {
        this.wmanager = wmanager;
    }

    public void setaManagerName(String aManagerName) {
        this.aManagerName = aManagerName;
    }

    public void setfManagerName(String fManagerName) {
        this.fManagerName = fManagerName;
    }

    public void setwManagerName(String wManagerName) {
        this.wManagerName = wManagerName;
    }
}
