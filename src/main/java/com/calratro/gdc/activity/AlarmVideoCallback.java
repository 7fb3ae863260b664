/*
 * Handles the server reply to an alarm video request, opening VideoSurveillanceActivity with the
 * returned data on success and showing a toast otherwise.
 */
package com.calratro.gdc.activity;

import android.content.Intent;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;

/**
 * 视频监控
 */
class AlarmVideoCallback implements TaskCallback {
    final AlarmActivity activity;

    AlarmVideoCallback(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.dismissProgress();
    }

    @Override
    public void onResult(ResData data) {
        // Result code -7 gets a fixed message about no bound video device, 0 opens the video
        // screen, and any other code shows the server's own message.
        if (data.getResultCode() == -7) {
            activity.showToast("该告警信息无对应视频设备绑定！");
        } else if (data.getResultCode() == 0) {
            Intent intent = new Intent(activity.context, VideoSurveillanceActivity.class);
            intent.putExtra("extra_data", data.getData());
            activity.startActivity(intent);
        } else {
            activity.showToast(data.getResultMessage());
        }
    }
}
