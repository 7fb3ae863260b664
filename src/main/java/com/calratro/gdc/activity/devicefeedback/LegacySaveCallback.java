/*
 * Handles the older form's save reply and closes the progress dialog when the request finishes. A
 * non-zero result code shows the server message, and code 0 closes the screen only when the data
 * is exactly "true".
 */
package com.calratro.gdc.activity.devicefeedback;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;

/**
 * 设备巡检接口调用后的回调
 *
 */
class LegacySaveCallback implements TaskCallback {

    final DeviceFeedbackUploadActivity_old activity;

    LegacySaveCallback(final DeviceFeedbackUploadActivity_old activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.dismissProgress();
    }

    @Override
    public void onResult(ResData result) {
        if (result.getResultCode() != 0) {
            activity.showToast(result.getResultMessage());
        } else {
            if (Boolean.TRUE.toString().equals(result.getData())) {
                activity.showToast("成功保存！");
                activity.finish();
            } else {
                activity.showToast("保存失败！");
            }
        }
    }

}
