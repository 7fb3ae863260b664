/*
 * On every system UI visibility change, such as the bars reappearing, it posts the activity's
 * hideBarRunnable to the activity's handler, so the bars are hidden again on that handler's
 * thread.
 */
package com.calratro.gdc.activity.base;

import android.view.View;

/**
 * 系统界面可见性变化时重新隐藏Navigation Bar
 * @see com.calratro.gdc.activity.base.BaseCompatActivity#hideBarRunnable
 */
class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    final BaseCompatActivity activity;

    SystemUiVisibilityListener(BaseCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        ((BaseCompatActivity) activity).handler.post(activity.hideBarRunnable);
    }
}
