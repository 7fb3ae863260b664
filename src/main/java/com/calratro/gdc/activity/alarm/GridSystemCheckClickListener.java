/*
 * Forwards any click on the view it is attached to into
 * DeviceArchivesGridActivity.checkSystemInstalled, without looking at which view was clicked.
 */
package com.calratro.gdc.activity.alarm;

import android.view.View;

class GridSystemCheckClickListener implements View.OnClickListener {

    final DeviceArchivesGridActivity activity;

    GridSystemCheckClickListener(DeviceArchivesGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkSystemInstalled();
    }
}
