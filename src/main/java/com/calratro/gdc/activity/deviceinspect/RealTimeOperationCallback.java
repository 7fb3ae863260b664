/*
 * Handles an operation sent from the real-time monitoring screen. Only data equal to the string
 * "true" counts as success, which toasts and reloads through onRefresh. Other data or a nonzero
 * code only shows a toast, and progress is dismissed when the request ends.
 */
package com.calratro.gdc.activity.deviceinspect;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;

class RealTimeOperationCallback implements TaskCallback {
    private final RealTimeMonActivity activity;

    RealTimeOperationCallback(RealTimeMonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.dismissProgress();
    }

    @Override
    public void onResult(ResData res) {
        if (res.getResultCode() != 0) {
            activity.showToast(res.getResultMessage());
        } else {
            if ("true".equals(res.getData())) {
                activity.showToast("您的操作已成功。请等待数据更新");
                activity.onRefresh();
            } else {
                activity.showToast("您的操作已失败。");
            }
        }
    }
}
