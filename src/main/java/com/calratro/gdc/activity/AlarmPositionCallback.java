/*
 * Maps the device-position lookup onto the alarm screen's progress UI: a busy indicator on ready,
 * the error text as a toast on failure, and the progress dismissed on finish, all through the
 * creating listener's activity.
 */
package com.calratro.gdc.activity;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.util.InstallCallback;

class AlarmPositionCallback implements InstallCallback {
    final AlarmItemClickListener listener;

    AlarmPositionCallback(AlarmItemClickListener alarmitemclicklistener) {
        listener = alarmitemclicklistener;
    }
    @Override
    public void onReady() {
        listener.activity.showBusyById(R.string.load_ing);
    }
    @Override
    public void onError(String errorMsg) {
        listener.activity.showToast(errorMsg);
    }
    @Override
    public void onFinished() {
        listener.activity.dismissProgress();
    }
}
