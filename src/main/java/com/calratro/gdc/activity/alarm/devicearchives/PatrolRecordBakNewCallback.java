/*
 * Handles the patrol-record reply for PatrolRecordActivity_bak_new in the same way as the older
 * callback: code 0 parses Notifies into the adapter or shows the no-data view, and any other code
 * toasts the server message. onFinished differs, because it posts a task that ends the refresh
 * half a second later instead of at once.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.os.Handler;
import android.view.View;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;

import java.util.List;

class PatrolRecordBakNewCallback implements TaskCallback {
    final PatrolRecordActivity_bak_new activity;

    PatrolRecordBakNewCallback(PatrolRecordActivity_bak_new activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        // new Handler() binds to the calling thread's Looper, so onFinished must run on a thread
        // that has one; the delay of 500L is in milliseconds.
        new Handler().postDelayed(new PatrolRecordBakNewRefreshTask(this), 500L);
    }

    @Override
    public void onResult(ResData result) {
        if (result.getResultCode() != 0) {
            this.activity.showToast(result.getResultMessage());
        } else {
            List<Notifies> list = this.activity.parseJsonArray(result.getData(), Notifies.class);
            // On an empty or null result the no-data view is shown and the adapter's previous
            // rows are cleared.
            if (list == null || list.size() == 0) {
                this.activity.noDataView.setVisibility(View.VISIBLE);
                this.activity.adapter.clearDatas();
            } else {
                this.activity.noDataView.setVisibility(View.GONE);
                this.activity.adapter.clearAndAppendData(list);
            }
        }
    }
}
