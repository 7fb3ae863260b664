/*
 * Handles the clear-messages confirmation dialog: a positive click starts a ClearCacheTask stored
 * on the activity, and every click, of either button, dismisses the dialog.
 */
package com.calratro.gdc.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;

/**
 * 确认按钮点击监听器
 */
class MessageDialogClickListener implements DialogInterface.OnClickListener {

    final MessageShowActivity activity;

    MessageDialogClickListener(MessageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which == DialogInterface.BUTTON_POSITIVE) {
            activity.clearTask = new ClearCacheTask(MessageDialogClickListener.this);
            // Below API 11 plain execute() is used; from 11 on the task runs on the thread-pool
            // executor instead of the default serial one.
            if(Build.VERSION.SDK_INT < 11) {
                activity.clearTask.execute();
            } else {
                activity.clearTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        dialog.dismiss();
    }

}
