/*
 * Forwards a() to RepairRecordActivity.loadMoreRecords, reading the activity's archivesType and
 * deviceId each time.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

/**
 * 报修记录界面-加载更多监听
 */
class RepairRecordLoadMoreListener implements com.chanven.lib.cptr.loadmore.j {
	final RepairRecordActivity repairRecordActivity;
	RepairRecordLoadMoreListener(RepairRecordActivity repairRecordActivity) {
		this.repairRecordActivity = repairRecordActivity;
	}
	@Override
	public void a() {
		repairRecordActivity.loadMoreRecords(repairRecordActivity.archivesType, repairRecordActivity.deviceId);
	}
}
