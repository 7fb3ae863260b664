/*
 * Reports the outcome of a point switch request on the monitor fragment. onFinished dismisses the
 * progress, and a non-zero result code shows the server's message.
 */
package com.calratro.gdc.fragment.fire.power.safe;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;

 class SubmitResultCallback implements TaskCallback {
    final Fragment_Safe_Monitor4FirePower fragment;
    SubmitResultCallback(Fragment_Safe_Monitor4FirePower fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinished() {
        fragment.dismissProgress();
    }

    @Override
    public void onResult(ResData data) {
        if (data.getResultCode() != 0) {
            fragment.showToast(data.getResultMessage());
        } else {
            // Only the exact data string "true" counts as success and triggers a list refresh; any
            // other data, including null, gets the failure toast.
            if ("true".equals(data.getData())) {
                fragment.showToast("您的操作已成功。请等待数据更新");
                fragment.onRefresh();
            } else {
                fragment.showToast("您的操作已失败。");
            }
        }
    }
}
