/*
 * Forwards every click on the view it is attached to into the owning activity's
 * checkSystemInstalled call, ignoring which view was clicked.
 */
package com.calratro.gdc.activity.alarm;

import android.view.View;

/**
 * 报警信息Grid点击事件监听类
 */
class DeviceArchivesGridClickListener implements View.OnClickListener {
    final DeviceArchivesGridActivityV1 activity;

    DeviceArchivesGridClickListener(DeviceArchivesGridActivityV1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkSystemInstalled();
    }
}
