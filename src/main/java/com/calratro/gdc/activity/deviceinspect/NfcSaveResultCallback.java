/*
 * Reports the result of an NFC save. A nonzero result code toasts the server message. On success,
 * only data that equals the string "true" counts as saved, and anything else, including null data,
 * shows a failure toast. Progress is dismissed when the request ends.
 */
package com.calratro.gdc.activity.deviceinspect;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;

//保存操作回调
class NfcSaveResultCallback implements TaskCallback {
    private final NFCInspectActivity activity;

    NfcSaveResultCallback(NFCInspectActivity activity) {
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
                activity.showToast("成功保存！");
            } else {
                activity.showToast("保存失败！");
            }
        }
    }
}
