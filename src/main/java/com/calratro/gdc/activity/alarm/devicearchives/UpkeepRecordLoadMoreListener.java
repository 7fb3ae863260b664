/*
 * Forwards a() to the static UpkeepRecordActivity.loadMoreRecords, passing the activity itself
 * with its archivesType and extraData. No deviceId is passed.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

/**
 * 养护记录界面-加载更多监听
 */
class UpkeepRecordLoadMoreListener implements com.chanven.lib.cptr.loadmore.j {
	final UpkeepRecordActivity upkeepRecordActivity;
	UpkeepRecordLoadMoreListener(UpkeepRecordActivity upkeepRecordActivity) {
		this.upkeepRecordActivity = upkeepRecordActivity;
	}
	@Override
	public void a() {
		UpkeepRecordActivity.loadMoreRecords(upkeepRecordActivity, upkeepRecordActivity.archivesType, upkeepRecordActivity.extraData);
	}

}
