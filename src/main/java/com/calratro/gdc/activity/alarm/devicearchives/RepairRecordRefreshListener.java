/*
 * Forwards a() to RepairRecordActivity.onRefresh and holds nothing beyond the activity reference.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

/**
 * 报修记录界面-下拉刷新监听
 */
class RepairRecordRefreshListener implements com.chanven.lib.cptr.loadmore.n.a {
	final RepairRecordActivity repairRecordActivity;
	RepairRecordRefreshListener(RepairRecordActivity repairRecordActivity) {
		this.repairRecordActivity = repairRecordActivity;
	}

	@Override
	public void a() {
		repairRecordActivity.onRefresh();
	}
}
