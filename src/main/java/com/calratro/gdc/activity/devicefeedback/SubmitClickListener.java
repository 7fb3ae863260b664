/*
 * Validates the record text on submit, then uploads attached media one item at a time before
 * saving; with no real media it calls submitFeedback straight away.
 */
package com.calratro.gdc.activity.devicefeedback;

import android.view.View;

import com.android.third.util.StringUtils;
import com.calratro.gdc.activity.devicefeedback.fragment.vo.MultiMediaVo;

/**
 * 点击“提交”按钮后的回调<br/>
 *
 */
class SubmitClickListener implements View.OnClickListener {

    final DeviceFeedbackUploadActivity activity;

    SubmitClickListener(final DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String suggest = activity.suggestEdit.getText().toString();
        if (StringUtils.isBlank(suggest)) {
            activity.suggestEdit.setError("记录不能为空！");
            activity.suggestEdit.requestFocus();
        } else {
            // Example: an adapter holding [photo, add] has two items, so the photo uploads first
            // and UploadCompletedCallback continues the chain. An adapter holding only [add]
            // submits at once.
            if (activity.mediaAdapter.getCount() != 0 &&
                    (activity.mediaAdapter.getCount() != 1 || ((MultiMediaVo) activity.mediaAdapter.getItem(0)).getId() != -1)
                    ) {
                activity.showBusyCancelable("正在上传，请稍候...", false);
                activity.uploadPhoto(((MultiMediaVo) activity.mediaAdapter.getItem(0)).getMediaPath());
            } else {
                activity.submitFeedback();
            }
        }
    }

}
