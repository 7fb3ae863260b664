/*
 * Handles a follow-up page reply for PatrolRecordActivity. On code 0, a non-empty page goes to the
 * adapter and pageLoader.a(false) follows. onFinished sets useSecondaryLoader and then calls
 * pageLoader.b() and c(true), in that order.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;

import java.util.List;

class PatrolRecordNextPageCallback implements TaskCallback {
    final PatrolRecordActivity activity;

    PatrolRecordNextPageCallback(PatrolRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        this.activity.useSecondaryLoader = true;
        this.activity.pageLoader.b();
        this.activity.pageLoader.c(true);
    }

    @Override
    public void onResult(ResData result) {
        if (result.getResultCode() != 0) {
            this.activity.showToast(result.getResultMessage());
        } else {
            List<Notifies> list = this.activity.parseJsonArray(result.getData(), Notifies.class);
            // Unlike the first-page callback, an empty or null page neither shows the no-data view
            // nor clears the adapter.
            if (list != null && list.size() != 0) {
                this.activity.adapter.clearAndAppendData(list);
            }
            // Runs for empty pages too, but not on a nonzero result code; the first-page callback
            // passes true at this point.
            this.activity.pageLoader.a(false);
        }
    }
}
