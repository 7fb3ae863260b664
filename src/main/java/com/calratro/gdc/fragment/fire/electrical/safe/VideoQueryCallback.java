/*
 * Handles a video query reply for the alarm fragment, with onFinished dismissing progress. Result
 * code -7 shows a fixed no-video toast, and any other nonzero code shows the server message. Code
 * 0 opens the video screen with the reply data as its extra.
 */
package com.calratro.gdc.fragment.fire.electrical.safe;

import android.content.Intent;

import com.calratro.gdc.activity.VideoSurveillanceActivity;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;

class VideoQueryCallback implements TaskCallback {
	final Fragment_Alarm4ElectricalFire fragment;

	VideoQueryCallback(Fragment_Alarm4ElectricalFire fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFinished() {
		fragment.dismissProgress();
	}

	@Override
	public void onResult(ResData data) {
		if (data.getResultCode() == -7) {
			fragment.showToast("无视频数据！");
		} else if (data.getResultCode() != 0) {
			fragment.showToast(data.getResultMessage());
		} else {
			Intent intent = new Intent(fragment.getActivity(), VideoSurveillanceActivity.class);
			intent.putExtra("extra_data", data.getData());
			fragment.startActivity(intent);
		}
	}
}
