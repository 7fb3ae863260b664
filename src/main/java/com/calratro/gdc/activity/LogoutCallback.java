/*
 * After CacheClearTask finishes for logout, cancels notifications, then clears the cache, web
 * cookies and stored preferences in that order, and finally sends an empty alias with null tags.
 */
package com.calratro.gdc.activity;

import java.util.Set;

import com.calratro.gdc.util.task.CacheClearTask;

class LogoutCallback implements CacheClearTask.Listener{
    final LogoutClickListener listener;

    LogoutCallback(LogoutClickListener logoutclicklistener) {
        listener = logoutclicklistener;
    }
    @Override
    public void onFinished() {
        listener.activity.cancelNotifications();
        listener.activity.clearCache();
        SettingsActivity.clearWebCookies(listener.activity.getApplicationContext());
        listener.activity.clearPreferences();
        listener.activity.sendAliasAndTags("", (Set<String>)null);
    }
}
