/*
 * Hides the navigation bar on the activity's decor view. On API 19 and above it also hides the
 * status bar and uses immersive mode, which keeps the bars hidden until the user swipes them back
 * in.
 */
package com.calratro.gdc.activity.base;

import android.os.Build;
import android.view.View;

/**
 * 隐藏Navigation Bar工作类
 * @see com.calratro.gdc.activity.base.BaseCompatActivity#hideBarRunnable
 */
class HideSystemUiRunnable implements Runnable {

    final BaseCompatActivity activity;

    HideSystemUiRunnable(BaseCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int flags;
        if (Build.VERSION.SDK_INT >= 19) {
            flags = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {
            flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
