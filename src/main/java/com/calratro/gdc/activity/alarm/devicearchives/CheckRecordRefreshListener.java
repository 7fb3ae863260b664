/*
 * Forwards a() to CheckRecordActivity.onRefresh and keeps no state of its own.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

/**
 * 检测记录界面-下拉刷新监听
 */
class CheckRecordRefreshListener implements com.chanven.lib.cptr.loadmore.n.a {
	final CheckRecordActivity checkRecordActivity;

	CheckRecordRefreshListener(CheckRecordActivity checkRecordActivity) {
		this.checkRecordActivity = checkRecordActivity;
	}
	
	@Override
	public void a() {
		checkRecordActivity.onRefresh();
	}
}
