/*
 * Receives the outcome of CheckUpdateTask: a result or a cancellation.
 */
package com.calratro.gdc.update;

import com.calratro.gdc.vo.update.ApkInfo;

/**
 * 版本更新回调。
 */
public interface VersionCheckCallback {
    void onCancelled();

    void onResult(ApkInfo result);
}
