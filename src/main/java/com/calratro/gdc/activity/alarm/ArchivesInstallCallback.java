/*
 * Relays install-position progress from DeviceInstallHelper to the archives list screen. Readiness
 * shows the loading busy indicator, an error appears as a toast with its message, and finishing
 * dismisses the progress display.
 */
package com.calratro.gdc.activity.alarm;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.util.InstallCallback;

class ArchivesInstallCallback implements InstallCallback {

    final ArchivesItemClickListener itemListener;

    ArchivesInstallCallback(ArchivesItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onReady() {
        itemListener.activity.showBusyById(R.string.load_ing);
    }

    @Override
    public void onError(String message) {
        itemListener.activity.showToast(message);
    }

    @Override
    public void onFinished() {
        itemListener.activity.dismissProgress();
    }
}
