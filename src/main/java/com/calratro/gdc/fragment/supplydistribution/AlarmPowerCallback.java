/*
 * Turns the result of a video request made from the power-supply alarm fragment into UI feedback:
 * a toast for failures, or the video surveillance screen opened with the returned data. The
 * progress indicator is dismissed in onFinished, separately from the result handling.
 */
package com.calratro.gdc.fragment.supplydistribution;

import android.content.Intent;

import com.calratro.gdc.activity.VideoSurveillanceActivity;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;

/**
 * 报警（保供电）回调。
 */
class AlarmPowerCallback implements TaskCallback {

    final Fragment_Alarm4SupplyPower alarmFragment;

    AlarmPowerCallback(Fragment_Alarm4SupplyPower alarmFragment) {
        this.alarmFragment = alarmFragment;
    }

    @Override
    public void onFinished() {
        this.alarmFragment.dismissProgress();
    }

    @Override
    public void onResult(ResData result) {
        // Code -7 is checked before the general non-zero case so that it gets its own fixed
        // message instead of the server's message.
        if (result.getResultCode() == -7) {
            alarmFragment.showToast("无视频数据！");
        } else if (result.getResultCode() != 0) {
            alarmFragment.showToast(result.getResultMessage());
        } else {
            Intent intent = new Intent(alarmFragment.getActivity(),
                    VideoSurveillanceActivity.class);
            // The returned data goes to the new screen unchanged under the "extra_data" key.
            intent.putExtra("extra_data", result.getData());
            alarmFragment.startActivity(intent);
        }
    }
}
