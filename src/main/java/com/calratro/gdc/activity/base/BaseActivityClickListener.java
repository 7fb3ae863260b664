/*
 * Click listener that sends every tap on a view it is attached to into the owning activity's
 * exit() call, and keeps no state of its own.
 */
package com.calratro.gdc.activity.base;

import android.view.View;

/**
 * 点击时调用BaseCompatActivity的exit()
 * @see com.calratro.gdc.activity.base.BaseCompatActivity
 * @see android.view.View.OnClickListener
 */
class BaseActivityClickListener implements View.OnClickListener {

    final BaseCompatActivity activity;

    BaseActivityClickListener(BaseCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exit();
    }
}
