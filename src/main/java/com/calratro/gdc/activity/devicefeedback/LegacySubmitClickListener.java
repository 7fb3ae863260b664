/*
 * Forwards a submit-button tap to the older form's submit, which does all validation and sending.
 */
package com.calratro.gdc.activity.devicefeedback;

import android.view.View;

/**
 * 点击“提交”按钮后的回调<br/>
 *
 */
class LegacySubmitClickListener implements View.OnClickListener {

    final DeviceFeedbackUploadActivity_old activity;

    LegacySubmitClickListener(final DeviceFeedbackUploadActivity_old activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }

}
