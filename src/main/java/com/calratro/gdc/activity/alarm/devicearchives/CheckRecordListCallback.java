package com.calratro.gdc.activity.alarm.devicearchives;

import android.view.View;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;

import java.util.List;

/**
 * 巡检记录回调处理
 */
class CheckRecordListCallback implements TaskCallback {

    final CheckRecordActivity activity;

    CheckRecordListCallback(CheckRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        // Ends the refresh when the request ends, whatever its result.
        activity.loadMoreHandler.b();
    }

    @Override
    public void onResult(ResData res) {
        if (res.getResultCode() != 0) {
            activity.showToast(res.getResultMessage());
        } else {
            // A null or empty list shows the no-data view and clears the adapter's rows;
            // load-more keeps its current state.
            List<Notifies> inspectionRecords = activity.parseJsonArray(res.getData(), Notifies.class);
            if(inspectionRecords != null && inspectionRecords.size() != 0) {
                activity.noDataView.setVisibility(View.GONE);
                activity.adapter.clearAndAppendData(inspectionRecords);
                // Load-more is switched on only after a non-empty list arrives.
                activity.loadMoreHandler.a(true);
            } else {
                activity.noDataView.setVisibility(View.VISIBLE);
                activity.adapter.clearDatas();
            }
        }
    }
}
