/*
 * Handles the result of an alarm-fragment request. Failures become toasts, success opens
 * VideoSurveillanceActivity with the returned data, and the progress indicator is dismissed when
 * the task finishes.
 */
package com.calratro.gdc.fragment.main;

import android.content.Intent;

import com.calratro.gdc.activity.VideoSurveillanceActivity;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;

class AlarmResultCallback implements TaskCallback {
    final Fragment_Alarm alarmFragment;

    AlarmResultCallback(Fragment_Alarm alarmFragment) {
        this.alarmFragment = alarmFragment;
    }

    @Override
    public void onResult(ResData result) {
        // Code -7 gets a fixed toast in place of the server message. Any other nonzero code shows
        // the result's own message, and only 0 opens the video screen.
        if(result.getResultCode() == -7){
            alarmFragment.showToast("无视频数据！");
        }else if(result.getResultCode() != 0){
            alarmFragment.showToast(result.getResultMessage());
        }else {
            // 打开视频
            Intent intent = new Intent(alarmFragment.getActivity(), VideoSurveillanceActivity.class);
            intent.putExtra("extra_data", result.getData());
            alarmFragment.startActivity(intent);
        }
    }

    @Override
    public void onFinished() {
        alarmFragment.dismissProgress();
    }
}
