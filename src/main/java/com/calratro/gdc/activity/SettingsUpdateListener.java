/*
 * Reacts to AppUpdater outcomes for an update started from settings. When the dialog listener's
 * forceExit is set, install, error and cancel all clear the activity stack through
 * SystemApplication. After install, notifications are cancelled whether or not forceExit is set.
 */
package com.calratro.gdc.activity;

import com.calratro.gdc.update.AppUpdater;
import com.calratro.gdc.start.SystemApplication;

class SettingsUpdateListener implements AppUpdater.UpdateListener{
    final SettingsActivity.UpdateCheckListener.UpdateDialogClickListener dialogListener;

    SettingsUpdateListener( SettingsActivity.UpdateCheckListener.UpdateDialogClickListener updatedialogclicklistener) {
        dialogListener = updatedialogclicklistener;
    }
    @Override
    public void onAfterInstall() {
        // forceExit is read from the dialog listener when each callback fires, not copied at
        // construction.
        if (dialogListener.forceExit) {
            SystemApplication.getInstance2().clearActivitiesFromStack();
        }
        dialogListener.owner.activity.cancelNotifications();
    }
    /**
     * Nothing runs before install, unlike UpdateCallback, which starts the login check at this
     * point for an optional update.
     */
    @Override
    public void onBeforeInstall() {

    }
    @Override
    public void onError() {
        if (dialogListener.forceExit) {
            SystemApplication.getInstance2().clearActivitiesFromStack();
        }
    }
    @Override
    public void onCancel() {
        if (dialogListener.forceExit) {
            SystemApplication.getInstance2().clearActivitiesFromStack();
        }
    }
}
