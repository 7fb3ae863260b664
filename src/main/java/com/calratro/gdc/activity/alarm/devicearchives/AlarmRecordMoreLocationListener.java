/*
 * Turns the install-position lookup's callbacks into feedback on AlarmRecordMoreActivity, reached
 * through the owning item listener. onReady shows the load_ing busy indicator, onError toasts the
 * message, and onFinished calls dismissProgress.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.util.InstallCallback;

/**
 * 告警记录更多界面-点击定位按钮后的监听对象
 */
class AlarmRecordMoreLocationListener implements InstallCallback {
	final AlarmRecordMoreItemClickListener owner;
	AlarmRecordMoreLocationListener(AlarmRecordMoreItemClickListener alarmRecordMoreItemClickListener) {
		owner = alarmRecordMoreItemClickListener;
	}
	@Override
	public void onReady() {
		owner.alarmRecordMoreActivity.showBusyById(R.string.load_ing);
	}

	@Override
	public void onError(String msg) {
		owner.alarmRecordMoreActivity.showToast(msg);
	}

	@Override
	public void onFinished() {
		owner.alarmRecordMoreActivity.dismissProgress();
	}
}
