/*
 * Callback for the feedback submission. onFinished dismisses the progress indicator. onResult
 * shows a thank-you toast only when resultCode is 0 and data is the string "true". Code 0 with
 * other data shows a failure text, and nonzero codes show the server's message.
 */
package com.calratro.gdc.activity.base;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;

/**
 * 意见反馈提交后服务端结果回调类
 * @see com.calratro.gdc.activity.base.BaseCompatActivity
 * @see com.calratro.gdc.network.TaskCallback
 */
class FeedbackResultHandler implements TaskCallback {

    final BaseCompatActivity activity;

    FeedbackResultHandler(BaseCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.dismissProgress();
    }

    @Override
    public void onResult(ResData resData) {
        if (resData.getResultCode() == 0) {
            if ("true".equals(resData.getData())) {
                activity.showToast("您的反馈已提交，谢谢您的支持！");
            } else {
                activity.showToast("抱歉，系统原因，提交失败了！");
            }
        } else {
            activity.showToast(resData.getResultMessage());
        }
    }
}
