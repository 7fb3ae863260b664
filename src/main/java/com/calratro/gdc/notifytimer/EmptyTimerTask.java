/*
 * Timer body for EmptyTask whose run method is empty, so each tick has no effect.
 */
package com.calratro.gdc.notifytimer;

import java.util.TimerTask;

class EmptyTimerTask extends TimerTask {
    final EmptyTask parent;

    EmptyTimerTask(EmptyTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
    }
}
