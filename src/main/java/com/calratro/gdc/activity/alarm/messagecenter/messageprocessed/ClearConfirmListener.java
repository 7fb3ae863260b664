/*
 * On a positive answer, builds a new ListRequestManager around a ClearTask, stores it in the
 * activity's clearTask and runs it; every answer dismisses the dialog.
 */
package com.calratro.gdc.activity.alarm.messagecenter.messageprocessed;

import android.content.DialogInterface;

import com.calratro.gdc.network.ListRequestManager;

class ClearConfirmListener implements
        DialogInterface.OnClickListener {
    final MessagesProcessedActivity activity;

    ClearConfirmListener(MessagesProcessedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Stored on the activity so its menu handler can see that a clear is still busy, and
            // so onDestroy can cancel it.
            activity.clearTask = new ListRequestManager<>(
                    activity,
                    new ClearTask(this)
            );
            activity.clearTask.execute();
        }
        dialog.dismiss();
    }
}
