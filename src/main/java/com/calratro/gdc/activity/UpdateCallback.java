/*
 * Handles AppUpdater outcomes for the update offered on FirstActivity. A forced update (forceExit)
 * ends by clearing the activity stack after install, error or cancel. An optional one instead
 * falls back to checkLoginState after error or cancel, and calls it before install. Only a
 * completed install records today's date under app_lastcheck_time.
 */
package com.calratro.gdc.activity;

import com.calratro.gdc.update.AppUpdater;
import com.calratro.gdc.start.SystemApplication;
import com.calratro.gdc.util.DateUtils;

class UpdateCallback implements AppUpdater.UpdateListener {
    final FirstActivity.ApkUpdateListener.ApkDialogClickListener dialogListener;

    UpdateCallback(FirstActivity.ApkUpdateListener.ApkDialogClickListener dialogListener) {
        this.dialogListener = dialogListener;
    }
    
    @Override
    public void onAfterInstall() {
        // Saved before the stack is cleared, so the date is stored even when forceExit closes the
        // activities.
        dialogListener.owner.activity.getPrefs().saveString("app_lastcheck_time", DateUtils.getToday());
        if (dialogListener.forceExit) {
            SystemApplication.getInstance2().clearActivitiesFromStack();
        }
        dialogListener.owner.activity.cancelNotifications();
    }
    @Override
    public void onBeforeInstall() {
        // For an optional update the login check starts before installation; a forced update does
        // nothing here.
        if (!dialogListener.forceExit) {
            dialogListener.owner.activity.checkLoginState();
        }
    }
    @Override
    public void onError() {
        // Error and cancel mirror each other: a forced update exits (with a toast only on error),
        // while an optional one shows a toast and goes on to the login check.
        if (dialogListener.forceExit) {
            dialogListener.owner.activity.showToast("下载异常，本次更新失败！");
            SystemApplication.getInstance2().clearActivitiesFromStack();
        } else {
            dialogListener.owner.activity.showToast("下载异常，更新失败，请稍候...");
            dialogListener.owner.activity.checkLoginState();
        }
    }
    @Override
    public void onCancel() {
        if (dialogListener.forceExit) {
            SystemApplication.getInstance2().clearActivitiesFromStack();
        } else {
            dialogListener.owner.activity.showToast("本次更新取消，请稍候...");
            dialogListener.owner.activity.checkLoginState();
        }
    }

}
