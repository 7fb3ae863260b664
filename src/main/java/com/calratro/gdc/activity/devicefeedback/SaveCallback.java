/*
 * Handles a single save reply for the upload form. It closes the progress dialog when finished,
 * shows the server message on a non-zero code, and on code 0 closes the screen only if the data
 * equals "true" exactly, so "TRUE" counts as failure.
 */
package com.calratro.gdc.activity.devicefeedback;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;

/**
 * 设备巡检接口调用后的回调
 *
 */
class SaveCallback implements TaskCallback {

    final DeviceFeedbackUploadActivity activity;

    SaveCallback(final DeviceFeedbackUploadActivity activity) {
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
