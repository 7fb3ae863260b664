/*
 * Checks every result of a batch save once all requests complete, and closes the screen only if
 * every one succeeded. The progress dialog is closed in onFinished.
 */
package com.calratro.gdc.activity.devicefeedback;

import com.calratro.gdc.network.BatchCallback;
import com.calratro.gdc.vo.ResData;

/**
 * 设备巡检批量接口调用后的回调
 *
 */
class SaveBatchCallback implements BatchCallback {

    final DeviceFeedbackUploadActivity activity;

    SaveBatchCallback(final DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onItemResult(ResData result) {
    }

    @Override
    public void onComplete(ResData[] results) {
        // Stops at the first failure: a non-zero code shows that server message, and a code 0
        // whose data is not "true" shows the save-failed toast. An empty array counts as success.
        for (int i = 0; i < results.length; i++) {
            if (results[i].getResultCode() != 0) {
                activity.showToast(results[i].getResultMessage());
                return;
            } else {
                if (!Boolean.TRUE.toString().equals(results[i].getData())) {
                    activity.showToast("保存失败！");
                    return;
                }
            }
        }

        activity.showToast("成功保存！");
        activity.finish();
    }

    @Override
    public void onFinished() {
        activity.dismissProgress();
    }

}
