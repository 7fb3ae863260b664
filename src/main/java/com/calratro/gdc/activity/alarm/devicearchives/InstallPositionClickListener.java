/*
 * Click listener bound to an InstallPositionActivityV1 instance, which is kept in a final field
 * set by the constructor.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.view.View;

/**
 * 按钮点击事件
 */
class InstallPositionClickListener implements View.OnClickListener{
    private final InstallPositionActivityV1 activity;

    InstallPositionClickListener(InstallPositionActivityV1 activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
    }
}
