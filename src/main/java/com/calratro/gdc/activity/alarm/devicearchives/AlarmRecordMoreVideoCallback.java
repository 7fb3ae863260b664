/*
 * Handles the video lookup result for AlarmRecordMoreActivity. onFinished dismisses the progress
 * indicator, and onResult picks one of three outcomes by result code.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.content.Intent;

import com.calratro.gdc.activity.VideoSurveillanceActivity;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;

/**
 * 告警记录更多-查看视频结果回调
 */
class AlarmRecordMoreVideoCallback implements TaskCallback {

	final AlarmRecordMoreActivity alarmRecordMoreActivity;

	AlarmRecordMoreVideoCallback(AlarmRecordMoreActivity alarmRecordMoreActivity) {
		this.alarmRecordMoreActivity = alarmRecordMoreActivity;
	}

	@Override
	public void onFinished() {
		alarmRecordMoreActivity.dismissProgress();
	}

	@Override
	public void onResult(ResData result) {
		// -7 is tested before the general nonzero case, so it gets the fixed no-video toast
		// instead of the server message. Only code 0 starts VideoSurveillanceActivity, passing the
		// raw result data as extra_data.
		if (result.getResultCode() == -7) {
			alarmRecordMoreActivity.showToast("无视频数据！");
		} else if (result.getResultCode() != 0) {
			alarmRecordMoreActivity.showToast(result.getResultMessage());
		} else {
			Intent intent = new Intent(alarmRecordMoreActivity.context, VideoSurveillanceActivity.class);
			intent.putExtra("extra_data", result.getData());
			alarmRecordMoreActivity.startActivity(intent);
		}

	}
}
