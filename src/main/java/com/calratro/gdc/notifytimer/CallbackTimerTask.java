/*
 * Timer body for CallbackTask that reads the parent's callback fresh on every run, so setCallback
 * applies from the next tick and null skips it.
 */
package com.calratro.gdc.notifytimer;

import java.util.TimerTask;

class CallbackTimerTask extends TimerTask {
    final CallbackTask parent;

    CallbackTimerTask(CallbackTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.callback != null) {
            parent.callback.onTick();
        }
    }
}
