/*
 * Relays install-position progress to the grid activity, reached through the listener's activity
 * field: onReady shows a busy indicator with the loading text, onError shows the message as a
 * toast, and onFinished dismisses the progress.
 */
package com.calratro.gdc.activity.alarm;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.util.InstallCallback;

class InstallPositionCallbackAdapter implements InstallCallback {

    final DeviceArchivesGridItemClickListener listener;

    InstallPositionCallbackAdapter(DeviceArchivesGridItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReady() {
        this.listener.activity.showBusyById(R.string.load_ing);
    }

    @Override
    public void onError(String errMsg) {
        this.listener.activity.showToast(errMsg);
    }

    @Override
    public void onFinished() {
        this.listener.activity.dismissProgress();
    }
}
