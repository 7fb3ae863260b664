/*
 * Runs on the timer thread and hands each tick to the owning AlarmNotifyTask's checkAlarms,
 * logging every run.
 */
package com.calratro.gdc.notifytimer;

import com.android.third.util.DebugUtil;

import java.util.TimerTask;

/**
 * 报警定时任务
 */
class AlarmTimerTask extends TimerTask {
    final AlarmNotifyTask parent;

    AlarmTimerTask(AlarmNotifyTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        DebugUtil.error("AlarmTimer", "run~~");
        parent.checkAlarms();
    }
}
