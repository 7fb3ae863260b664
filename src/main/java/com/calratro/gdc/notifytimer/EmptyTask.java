/*
 * A ScheduledTask that starts at construction and whose timer body, EmptyTimerTask, does nothing
 * on each run.
 */
package com.calratro.gdc.notifytimer;

import android.content.Context;

import com.calratro.gdc.notify.task.ScheduledTask;

import java.util.TimerTask;

/**
 * 无任务
 */
public class EmptyTask extends ScheduledTask {

    public EmptyTask(Context context, long milis) {
        super(context, milis);
        // Scheduling begins here, so callers need not call start().
        start();
    }

    @Override
    protected TimerTask createTask() {
        TimerTask timerTask = new EmptyTimerTask(EmptyTask.this);
        return timerTask;
    }
}
