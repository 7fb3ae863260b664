/*
 * Handles a request reply for the alarm fragment: result code 0 opens VideoSurveillanceActivity
 * with the reply data, any other code shows a toast, and onFinished dismisses the fragment's
 * progress.
 */
package com.calratro.gdc.activity.alarm.messagecenter.fragment;

import android.content.Intent;

import com.calratro.gdc.activity.VideoSurveillanceActivity;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;

class AlarmVideoCallback implements TaskCallback {

	final Fragment_MessageCenterAlarm	fragment;

	AlarmVideoCallback(Fragment_MessageCenterAlarm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFinished() {
		fragment.dismissProgress();
	}

	@Override
	public void onResult(ResData resData) {
		// Code -7 gets a fixed message instead of the server's text, so it must be tested before
		// the general non-zero case.
		if (resData.getResultCode() == -7) {
			fragment.showToast("该告警信息无对应视频设备绑定！");
		} else if (resData.getResultCode() != 0) {
			fragment.showToast(resData.getResultMessage());
		} else {
			Intent intent = new Intent(fragment.getActivity(),
					VideoSurveillanceActivity.class);
			intent.putExtra("extra_data", resData.getData());
			fragment.startActivity(intent);
		}
	}
}
