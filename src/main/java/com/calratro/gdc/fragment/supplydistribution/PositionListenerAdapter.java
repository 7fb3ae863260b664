/*
 * Maps the three callbacks of the install-position lookup onto the alarm fragment. The ready step
 * shows the loading message, an error becomes a toast, and the finish step dismisses the progress.
 * It reaches the fragment through the row listener that created it.
 */
package com.calratro.gdc.fragment.supplydistribution;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.util.InstallCallback;

class PositionListenerAdapter implements InstallCallback {
    final AlarmItemClickListener owner;

    PositionListenerAdapter(AlarmItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onReady() {
        owner.fragment.showLoadingMessage(owner.fragment.getString(R.string.load_ing));
    }

    @Override
    public void onError(String message) {
        owner.fragment.showToast(message);
    }

    @Override
    public void onFinished() {
        owner.fragment.dismissProgress();
    }

}
