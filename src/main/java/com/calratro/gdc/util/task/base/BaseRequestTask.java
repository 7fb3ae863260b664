package com.calratro.gdc.util.task.base;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求加载器基类：记录正在执行的异步任务，一次只允许一个任务开始，并提供JSON解析
 */
public abstract class BaseRequestTask {

    private final List<AsyncTask<?, ?, ?>> tasks = new ArrayList<AsyncTask<?, ?, ?>>();

    /**
     * 没有正在执行的任务时才能开始新任务
     */
    public boolean canStart() {
        synchronized (tasks) {
            return tasks.isEmpty();
        }
    }

    protected void addTask(AsyncTask<?, ?, ?> task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    protected void removeTask(AsyncTask<?, ?, ?> task) {
        synchronized (tasks) {
            tasks.remove(task);
        }
    }

    /**
     * 取消所有正在执行的任务
     */
    public void cancel() {
        synchronized (tasks) {
            for (AsyncTask<?, ?, ?> task : tasks) {
                task.cancel(true);
            }
            tasks.clear();
        }
    }

    protected PreferUtil getPreferences() {
        return BFactoryHelper.getBFactory().getBean(PreferUtil.class);
    }

    /**
     * 解析失败时返回null
     */
    protected <T> List<T> parseList(String json, Class<T> clazz) {
        try {
            return JSONArray.parseArray(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected <T> T parseObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected <T> T parseMap(String json, TypeReference<T> type) {
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
