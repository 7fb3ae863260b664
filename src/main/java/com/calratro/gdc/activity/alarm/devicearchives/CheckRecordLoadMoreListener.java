/*
 * Forwards a() to CheckRecordActivity.loadMoreRecords, reading the activity's archivesType and
 * deviceId at each call.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

/**
 * 检测记录界面-加载更多监听
 */
class CheckRecordLoadMoreListener implements com.chanven.lib.cptr.loadmore.j {
	final CheckRecordActivity checkRecordActivity;

	CheckRecordLoadMoreListener(CheckRecordActivity checkRecordActivity) {
		this.checkRecordActivity = checkRecordActivity;
	}
	
	@Override
	public void a() {
		checkRecordActivity.loadMoreRecords(checkRecordActivity.archivesType, checkRecordActivity.deviceId);
	}

}
