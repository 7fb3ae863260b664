/*
 * Maps the install-position lookup's three callbacks onto the alarm activity's feedback, reached
 * through the owning item listener. onReady shows the load_ing busy indicator, onError toasts the
 * given message, and onFinished calls dismissProgress.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.util.InstallCallback;

/**
 * 告警记录查询界面-点击定位按钮后的监听对象
 */
class AlarmRecordLocationListener implements InstallCallback {
	final AlarmRecordItemClickListener owner;
	AlarmRecordLocationListener(AlarmRecordItemClickListener alarmRecordItemClickListener) {
		owner = alarmRecordItemClickListener;
	}
	@Override
	public void onReady() {
		owner.alarmRecordActivity.showBusyById(R.string.load_ing);
	}

	@Override
	public void onError(String msg) {
		owner.alarmRecordActivity.showToast(msg);
	}

	@Override
	public void onFinished() {
		owner.alarmRecordActivity.dismissProgress();
	}
}
