/*
 * Handles the result of the binding request sent by DeviceBindingActivity. A non-zero result code,
 * or data other than the exact string "true", shows a toast and closes the activity. On success
 * both stored identifiers are cleared, so the next barcode and card form a new pair. onFinished
 * hides the progress indicator and restarts scanning after one second.
 */
package com.calratro.gdc.activity.devicerepair;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;

/**
 * 设备绑定回调函数
 */
class BindingResultCallback implements TaskCallback {
    final DeviceBindingActivity activity;

    BindingResultCallback(DeviceBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.dismissProgress();
        activity.scheduleRescan(1000);
    }

    @Override
    public void onResult(ResData resData) {
        if (resData.getResultCode() != 0) {
            activity.showToast(resData.getResultMessage());
            activity.finish();
        } else {
            if ("true".equals(resData.getData())){
                activity.showToast("绑定成功！");
                activity.setCardUid(null);
                activity.setDeviceId(null);
            } else {
                activity.showToast("抱歉，绑定失败！");
                activity.finish();
            }
        }
    }
}
