/*
 * Forwards a() to UpkeepRecordActivity.onRefresh and keeps no state apart from the activity
 * reference.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

/**
 * 养护记录界面-下拉刷新监听
 */
class UpkeepRecordRefreshListener implements com.chanven.lib.cptr.loadmore.n.a {
	final UpkeepRecordActivity upkeepRecordActivity;
	UpkeepRecordRefreshListener(UpkeepRecordActivity upkeepRecordActivity) {
		this.upkeepRecordActivity = upkeepRecordActivity;
	}

	@Override
	public void a() {
		upkeepRecordActivity.onRefresh();
	}
}
