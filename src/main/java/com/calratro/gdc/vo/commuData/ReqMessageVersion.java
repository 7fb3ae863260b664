/*
 * Holds five millisecond timestamps, one per message category named by the fields, and prints
 * itself as fastjson JSON.
 */
package com.calratro.gdc.vo.commuData;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 消息信息的请求对象
 * 
 */
public class ReqMessageVersion implements Serializable {
	private static final long serialVersionUID = 1L;
	private long alarm;
	private long warning;
	private long repair;
	private long upkeep;
	private long notice;

	/**
	 * Reads the clock once and copies it into all five fields, so a fresh request carries one
	 * identical timestamp in every category rather than five slightly different readings.
	 */
	public ReqMessageVersion() {
		alarm = System.currentTimeMillis();
		warning = alarm;
		repair = alarm;
		upkeep = alarm;
		notice = alarm;
	}

	/**
	 * Takes each value as given with no ordering or range check.
	 */
	public ReqMessageVersion(long alarm, long warning, long repair, long upkeep,
			long notice) {
		this.alarm = alarm;
		this.warning = warning;
		this.repair = repair;
		this.upkeep = upkeep;
		this.notice = notice;
	}

	public long getAlarm() {
		return alarm;
	}


	public long getNotice() {
		return notice;
	}


	public long getRepair() {
		return repair;
	}


	public long getUpkeep() {
		return upkeep;
	}


	public long getWarning() {
		return warning;
	}

	public void setAlarm(long alarm) {
		this.alarm = alarm;
	}

	public void setNotice(long notice) {
		this.notice = notice;
	}

	public void setRepair(long repair) {
		this.repair = repair;
	}

	public void setUpkeep(long upkeep) {
		this.upkeep = upkeep;
	}

	public void setWarning(long warning) {
		this.warning = warning;
	}

	@Override
	public String toString() {
		return JSONObject.toJSONString(this);
	}

}
