/*
 * Runs after CacheClearTask finishes: clears the activity's cache and web cookies, confirms with a
 * toast, then re-reads the cache size and starts the cache cleaner again.
 */
package com.calratro.gdc.activity;

import com.calratro.gdc.util.task.CacheClearTask;

class ClearCacheCallback implements CacheClearTask.Listener{
    final ClearCacheClickListener listener;

    ClearCacheCallback(ClearCacheClickListener clearcacheclicklistener) {
        listener = clearcacheclicklistener;
    }
    @Override
    public void onFinished() {
        listener.activity.clearCache();
        SettingsActivity.clearWebCookies(listener.activity.getApplicationContext());
        listener.activity.showToast("清除成功");
        // Refreshing after the clearing steps lets the size view show what is left over.
        listener.activity.refreshCacheSize();
        listener.activity.startCacheCleaner();
    }
}
