/*
 * Handles the first-page reply for PatrolRecordActivity. On result code 0, the parsed Notifies go
 * to the adapter, or the no-data view appears when there are none. Any other code only shows the
 * server message as a toast. It also drives the activity's pageLoader: b() in onFinished and
 * a(true) after a non-empty page.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.view.View;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;

import java.util.List;

class PatrolRecordFirstPageCallback implements TaskCallback {
    final PatrolRecordActivity activity;

    PatrolRecordFirstPageCallback(PatrolRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        this.activity.pageLoader.b();
    }

    @Override
    public void onResult(ResData result) {
        if (result.getResultCode() != 0) {
            this.activity.showToast(result.getResultMessage());
        } else {
            List<Notifies> list = this.activity.parseJsonArray(result.getData(), Notifies.class);
            // An empty or null page shows the no-data view and clears the adapter's earlier
            // rows.
            if (list == null || list.size() == 0) {
                this.activity.noDataView.setVisibility(View.VISIBLE);
                this.activity.adapter.clearDatas();
            } else {
                this.activity.noDataView.setVisibility(View.GONE);
                this.activity.adapter.clearAndAppendData(list);
                // Reached only for a non-empty page, so the empty path and the error path leave
                // pageLoader.a uncalled.
                this.activity.pageLoader.a(true);
            }
        }
    }
}
