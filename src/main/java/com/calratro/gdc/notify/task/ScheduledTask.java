/*
 * Base for work that repeats on a fixed period. start drops any earlier timer, makes a fresh
 * daemon timer and schedules a task from createTask with no initial delay. Subclasses also get a
 * preference store taken from the bean factory at construction, and helpers that turn JSON text
 * into objects or lists and return null when parsing fails.
 */
package com.calratro.gdc.notify.task;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时任务。
 */
public abstract class ScheduledTask {

    private Timer timer;

    private TimerTask currentTask;

    protected abstract TimerTask createTask();

    protected final Context context;

    private PreferUtil prefs;

    private long periodSeconds;

    protected ScheduledTask(Context context, long periodSeconds) {
        this.context = context;
        this.periodSeconds = periodSeconds;
        prefs = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
    }

    /**
     * Blank input skips parsing and yields null, and a parse error is printed and also yields
     * null, so callers must handle null in both cases.
     */
    public <T> T parseWithType(String json, TypeReference<T> typeReference) {
        T t = null;
        if (!StringUtils.isBlank(json)) {
            try {
                t = JSON.parseObject(json, typeReference);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    protected <T> T parseObject(String jsonText, Class<T> type) {
        T t = null;
        try {
            t = JSONObject.parseObject(jsonText, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    protected <T> List<T> parseList(String jsonText, Class<T> type) {
        List<T> t = null;
        try {
            t = JSONArray.parseArray(jsonText, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public void start() {
        reset();
        currentTask = createTask();
        // The period is given in seconds but Timer takes milliseconds, so 30 becomes 30000.
        timer.schedule(createTask(), 0, periodSeconds * 1000);
    }

    public void reset() {
        if (timer != null) {
            timer.cancel();
        }
        // A cancelled Timer accepts no new tasks, so each reset makes a new one; true runs its
        // thread as a daemon, so it does not keep the process alive.
        timer = new Timer(true);
        if (currentTask != null) {
            currentTask.cancel();
        }
    }

    public PreferUtil getPrefs() {
        return prefs;
    }

    /**
     * The timer stays cancelled until start runs reset and builds a new one.
     */
    public void cancel() {
        timer.cancel();
    }
}
