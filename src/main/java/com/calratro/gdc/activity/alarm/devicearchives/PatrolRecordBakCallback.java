/*
 * Handles the reply to a patrol-record request made by PatrolRecordActivity_bak, writing directly
 * into that activity's package-visible swipeLayout, noDataView and adapter fields. onResult treats
 * result code 0 as success and parses the data as a list of Notifies. Any other code only shows
 * the server's message in a toast. onFinished stops the swipe layout's refresh indicator at once.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.view.View;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;

import java.util.List;

class PatrolRecordBakCallback implements TaskCallback {
    final PatrolRecordActivity_bak activity;

    PatrolRecordBakCallback(PatrolRecordActivity_bak activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        this.activity.swipeLayout.setRefreshing(false);
    }

    @Override
    public void onResult(ResData result) {
        // On failure the adapter rows and the no-data view keep whatever state they had before.
        if (result.getResultCode() != 0) {
            this.activity.showToast(result.getResultMessage());
        } else {
            List<Notifies> list = this.activity.parseJsonArray(result.getData(), Notifies.class);
            // On an empty or null result the no-data view appears and earlier rows are cleared
            // from the adapter.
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
