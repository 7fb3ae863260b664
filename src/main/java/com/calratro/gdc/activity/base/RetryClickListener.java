package com.calratro.gdc.activity.base;

import android.view.View;

/**
 * 点击重新加载的监听器
 * @see com.calratro.gdc.activity.base.BaseCompatActivity
 */
class RetryClickListener implements View.OnClickListener {

    final BaseCompatActivity activity;

    RetryClickListener(BaseCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Counts the tap; two taps within 500 ms fire onDoubleTap, as in ReloadClickListener.
        activity.checkDoubleTap();
    }
}
