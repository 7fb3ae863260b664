/*
 * Forwards a() to AlarmRecordActivity.refreshDeviceRecords, reading the activity's archivesType
 * and deviceId each time it is called, and holds no state of its own.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

/**
 * 告警记录界面-加载更多监听
 */
class AlarmRecordLoadMoreListener implements com.chanven.lib.cptr.loadmore.j {
	final AlarmRecordActivity alarmRecordActivity;
	AlarmRecordLoadMoreListener(AlarmRecordActivity alarmRecordActivity) {
		this.alarmRecordActivity = alarmRecordActivity;
	}

	@Override
	public void a() {
		alarmRecordActivity.refreshDeviceRecords(alarmRecordActivity.archivesType, alarmRecordActivity.deviceId);
	}

}
