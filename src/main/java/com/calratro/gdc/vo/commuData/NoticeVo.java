/*
 * Holds ten independent boolean flags, one per notice category, and reports through isHasNotice
 * whether any of them is set. The class is marked @Deprecated, so the compiler warns wherever it
 * is used.
 */
package com.calratro.gdc.vo.commuData;

import java.io.Serializable;

/**
 * 用户接收的通知中的消息结果是否存在红点标志
 */
@Deprecated
public class NoticeVo implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Each flag is a primitive, so an instance from the no-argument constructor reports no notice
	 * until a setter is called.
	 */
	private boolean hasAlarm;
	private boolean hasWarning;
	private boolean hasOutline;
	private boolean hasAnalysis;
	private boolean hasRepairTodo;
	private boolean hasChangeTodo;
	private boolean hasDailyReport;
	private boolean hasInformation;
	private boolean hasNotification;
	private boolean hasMessage;

	public NoticeVo() {
	}

	/**
	 * Every parameter is a boolean, so swapped arguments still compile. Check positions against
	 * the order hasAlarm, hasWarning, hasOutline, hasAnalysis, hasRepairTodo, hasChangeTodo,
	 * hasDailyReport, hasInformation, hasNotification, hasMessage.
	 */
	public NoticeVo(boolean hasAlarm, boolean hasWarning, boolean hasOutline, boolean hasAnalysis, boolean hasRepairTodo, boolean hasChangeTodo, boolean hasDailyReport, boolean hasInformation, boolean hasNotification, boolean hasMessage) {
		this.hasAlarm = hasAlarm;
		this.hasWarning = hasWarning;
		this.hasOutline = hasOutline;
		this.hasAnalysis = hasAnalysis;
		this.hasRepairTodo = hasRepairTodo;
		this.hasChangeTodo = hasChangeTodo;
		this.hasDailyReport = hasDailyReport;
		this.hasInformation = hasInformation;
		this.hasNotification = hasNotification;
		this.hasMessage = hasMessage;
	}

	public boolean isHasAlarm() {
		return hasAlarm;
	}

	public boolean isHasAnalysis() {
		return hasAnalysis;
	}

	public boolean isHasChangeTodo() {
		return hasChangeTodo;
	}

	public boolean isHasDailyReport() {
		return hasDailyReport;
	}

	public boolean isHasInformation() {
		return hasInformation;
	}

	public boolean isHasMessage() {
		return hasMessage;
	}

	/**
	 * Derived, not stored: an OR over all ten flags, so it has no setter and is false only when
	 * every flag is false. For example, only hasMessage being true still gives true.
	 */
	public boolean isHasNotice() {
		return hasAlarm || hasWarning || hasOutline || hasAnalysis || hasRepairTodo || hasChangeTodo || hasDailyReport || hasInformation || hasNotification || hasMessage;
	}

	public boolean isHasNotification() {
		return hasNotification;
	}

	public boolean isHasOutline() {
		return hasOutline;
	}

	public boolean isHasRepairTodo() {
		return hasRepairTodo;
	}

	public boolean isHasWarning() {
		return hasWarning;
	}

	public void setHasAlarm(boolean hasAlarm) {
		this.hasAlarm = hasAlarm;
	}

	public void setHasAnalysis(boolean hasAnalysis) {
		this.hasAnalysis = hasAnalysis;
	}

	public void setHasChangeTodo(boolean hasChangeTodo) {
		this.hasChangeTodo = hasChangeTodo;
	}

	public void setHasDailyReport(boolean hasDailyReport) {
		this.hasDailyReport = hasDailyReport;
	}

	public void setHasInformation(boolean hasInformation) {
		this.hasInformation = hasInformation;
	}

	public void setHasMessage(boolean hasMessage) {
		this.hasMessage = hasMessage;
	}

	public void setHasNotification(boolean hasNotification) {
		this.hasNotification = hasNotification;
	}

	public void setHasOutline(boolean hasOutline) {
		this.hasOutline = hasOutline;
	}

	public void setHasRepairTodo(boolean hasRepairTodo) {
		this.hasRepairTodo = hasRepairTodo;
	}

	public void setHasWarning(boolean hasWarning) {
		this.hasWarning = hasWarning;
	}
}
