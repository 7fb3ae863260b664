/*
 * Receives each finished FilterLoader load result on the UI thread.
 */
package com.calratro.gdc.util.task;

/**
 * 结果监听器
 */
public interface ResultListener {
    void onResult(TaskResult result);
}
