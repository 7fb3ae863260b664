/*
 * Click handler that calls VideoSurveillanceActivity.reloadPage, whichever view was clicked.
 */
package com.calratro.gdc.activity;

import android.view.View;

class VideoRefreshClickListener implements View.OnClickListener {
    final VideoSurveillanceActivity activity;

    VideoRefreshClickListener(VideoSurveillanceActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.reloadPage();
    }
}
