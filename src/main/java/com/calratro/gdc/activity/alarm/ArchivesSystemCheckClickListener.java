/*
 * Forwards any click on the view it is attached to into
 * DeviceArchivesActivity.checkSystemInstalled, without looking at which view was clicked.
 */
package com.calratro.gdc.activity.alarm;

import android.view.View;

class ArchivesSystemCheckClickListener implements View.OnClickListener {

    final DeviceArchivesActivity activity;

    ArchivesSystemCheckClickListener(DeviceArchivesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkSystemInstalled();
    }
}
