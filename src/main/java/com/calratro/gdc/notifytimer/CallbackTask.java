/*
 * A ScheduledTask whose timer body, CallbackTimerTask, forwards each run to a replaceable Callback
 * held in the callback field.
 */
package com.calratro.gdc.notifytimer;

import android.content.Context;

import com.calratro.gdc.notify.task.ScheduledTask;

import java.util.TimerTask;

/**
 * 回调任务
 */
public class CallbackTask extends ScheduledTask {

    Callback callback;

    public CallbackTask(Context context, long milis, Callback callback) {
        super(context, milis);

        this.callback = callback;

        // Scheduling begins in the constructor, after the callback is assigned, so callers need
        // not call start() themselves.
        start();
    }

    @Override
    protected TimerTask createTask() {
        TimerTask timerTask = new CallbackTimerTask(CallbackTask.this);
        return timerTask;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onTick();
    }
}
