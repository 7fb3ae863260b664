/*
 * Handles the video lookup result for AlarmRecordActivity. onFinished dismisses progress, and
 * onResult chooses a toast or the video screen from the result code.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.content.Intent;

import com.calratro.gdc.activity.VideoSurveillanceActivity;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;

/**
 * 告警记录-查看视频结果回调
 */
class AlarmRecordVideoCallback implements TaskCallback {

	final AlarmRecordActivity alarmRecordActivity;

	AlarmRecordVideoCallback(AlarmRecordActivity alarmRecordActivity) {
		this.alarmRecordActivity = alarmRecordActivity;
	}

	@Override
	public void onFinished() {
		alarmRecordActivity.dismissProgress();
	}

	@Override
	public void onResult(ResData result) {
		// -7 must be checked before the nonzero branch to get the fixed no-video toast. Any other
		// nonzero code shows the server message, and only 0 opens VideoSurveillanceActivity with
		// the result data.
		if (result.getResultCode() == -7) {
			alarmRecordActivity.showToast("无视频数据！");
		} else if (result.getResultCode() != 0) {
			alarmRecordActivity.showToast(result.getResultMessage());
		} else {
			Intent intent = new Intent(alarmRecordActivity.context, VideoSurveillanceActivity.class);
			intent.putExtra("extra_data", result.getData());
			alarmRecordActivity.startActivity(intent);
		}

	}
}
