/*
 * Carries one data point with the device and terminal it belongs to, its reading as a string,
 * type, unit and state, plus grouping and display flags. When fastjson serializes it, the getters
 * marked serialize=false keep location, name, extend and the group flag out of the JSON, while
 * every other getter is written. The nine-argument constructor fills only the point and device
 * identity fields; the rest keep Java defaults until their setters run.
 */
package com.calratro.gdc.vo.commuData;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PointVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String device_id;// 设备id
	private String device_location;// 设备地点
	private String device_name;// 设备名称
	private String extend;// 扩展
	private Long id;// 数据点位id
	private String point_name;// 点位名称
	private int point_state;// 点位状态
	private int point_type;// 数据点位类型
	private String point_unit;// 数据点位单位
	private String point_value;// 数据点位实际数据
	private String sid;// SIGN ID（标识ID）
	private String terminal_id;// 终端id

	private Long kind;// 监测类型字典KIND
	private Long orgId;// 组织机构id
	private int sortDevice;// 根据设备
	private boolean isGroup;
	private boolean displayIcon;

	public PointVO() {
	}

	/**
	 * Leaves device_location, device_name, extend, kind and orgId null, sortDevice at 0 and both
	 * flags false; callers set them afterwards if needed.
	 */
	public PointVO(Long id, String sid, String point_name, int point_type, String point_value, String device_id,
			String terminal_id, String point_unit, int point_state) {
		this.id = id;
		this.sid = sid;
		this.point_name = point_name;
		this.point_type = point_type;
		this.point_value = point_value;
		this.device_id = device_id;
		this.terminal_id = terminal_id;
		this.point_unit = point_unit;
		this.point_state = point_state;
	}
	public String getDevice_id() {
		return device_id;
	}

	/**
	 * Excluded from fastjson output; the same applies to the name, extend and group getters below.
	 */
	@JSONField(serialize = false)
	public String getDevice_location() {
		return device_location;
	}

	@JSONField(serialize = false)
	public String getDevice_name() {
		return device_name;
	}

	@JSONField(serialize = false)
	public String getExtend() {
		return extend;
	}

	public Long getId() {
		return id;
	}

	public Long getKind() {
		return kind;
	}

	public Long getOrgId() {
		return orgId;
	}

	public String getPoint_name() {
		return point_name;
	}

	public int getPoint_state() {
		return point_state;
	}

	public int getPoint_type() {
		return point_type;
	}

	public String getPoint_unit() {
		return point_unit;
	}

	public String getPoint_value() {
		return point_value;
	}

	public String getSid() {
		return sid;
	}

	public int getSortDevice() {
		return sortDevice;
	}

	public String getTerminal_id() {
		return terminal_id;
	}

	/**
	 * Unlike isGroup, this flag has no serialize=false, so it appears in the JSON.
	 */
	public boolean isDisplayIcon() {
		return displayIcon;
	}

	/**
	 * The getter name isGroup gives bean property group, matching setGroup; setIsGroup also writes
	 * this same field, so either setter name sets it.
	 */
	@JSONField(serialize = false)
	public boolean isGroup() {
		return isGroup;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setDevice_location(String device_location) {
		this.device_location = device_location;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public void setDisplayIcon(boolean displayIcon) {
		this.displayIcon = displayIcon;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIsGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	public void setKind(Long kind) {
		this.kind = kind;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	public void setPoint_name(String point_name) {
		this.point_name = point_name;
	}

	public void setPoint_state(int point_state) {
		this.point_state = point_state;
	}

	public void setPoint_type(int point_type) {
		this.point_type = point_type;
	}

	public void setPoint_unit(String point_unit) {
		this.point_unit = point_unit;
	}

	public void setPoint_value(String point_value) {
		this.point_value = point_value;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setSortDevice(int sortDevice) {
		this.sortDevice = sortDevice;
	}

	public void setTerminal_id(String terminal_id) {
		this.terminal_id = terminal_id;
	}
}
