/*
 * Relays install-position loading progress to the alarm fragment reached through the listener: a
 * loading message on ready, a toast with the error text, and dismissal of the progress on finish.
 */
package com.calratro.gdc.fragment.main;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.util.InstallCallback;

class MapLoadCallback implements InstallCallback {

    final AlarmItemClickListener parent;
    MapLoadCallback(AlarmItemClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onReady() {
        parent.alarmFragment.showLoadingMessage(parent.alarmFragment.getString(R.string.load_ing));
    }

    @Override
    public void onError(String message) {
        parent.alarmFragment.showToast(message);
    }

    @Override
    public void onFinished() {
        parent.alarmFragment.dismissProgress();
    }
}
