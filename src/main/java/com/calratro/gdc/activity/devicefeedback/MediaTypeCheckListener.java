/*
 * Maps the picture, speech and video radio buttons to pages 0, 1 and 2 of the media pager. These
 * indexes must match the order of the activity's fragments list, and any other id leaves the page
 * unchanged.
 */
package com.calratro.gdc.activity.devicefeedback;

import android.support.annotation.IdRes;
import android.widget.RadioGroup;

import com.calratro.gdc.R;

/**
 * 切换不同多媒体的按钮回调<br/>
 *
 */
class MediaTypeCheckListener implements RadioGroup.OnCheckedChangeListener {

    final DeviceFeedbackUploadActivity_old activity;

    MediaTypeCheckListener(final DeviceFeedbackUploadActivity_old activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        if (checkedId == R.id.rbtnPicture) {
            activity.setCurrentPage(0);
        } else if (checkedId == R.id.rbtnSpeech) {
            activity.setCurrentPage(1);
        } else if (checkedId == R.id.rbtnVideo) {
            activity.setCurrentPage(2);
        }
    }

}
