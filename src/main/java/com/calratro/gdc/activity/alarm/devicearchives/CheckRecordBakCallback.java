/*
 * Receives the result of an inspection-record request for CheckRecordActivity_bak and updates that
 * activity's swipe layout, no-data view and adapter directly through its fields. onResult either
 * shows the server message as a toast or replaces the list, and onFinished stops the refresh
 * spinner separately from the result.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.view.View;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;

import java.util.List;

/**
 * 巡检记录回调处理
 */
class CheckRecordBakCallback implements TaskCallback {

    final CheckRecordActivity_bak activity;

    CheckRecordBakCallback(CheckRecordActivity_bak activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        // Runs whether the request succeeded or failed, so the spinner also stops after an error
        // toast.
        activity.swipeLayout.setRefreshing(false);
    }

    @Override
    public void onResult(ResData res) {
        // Any nonzero code counts as failure, and the list and no-data view stay as they were.
        if (res.getResultCode() != 0) {
            activity.showToast(res.getResultMessage());
        } else {
            List<Notifies> inspectionRecords = activity.parseJsonArray(res.getData(), Notifies.class);
            // Null and empty lists are treated alike. Old adapter rows are cleared in that case.
            if(inspectionRecords == null || inspectionRecords.size() == 0) {
                activity.noDataView.setVisibility(View.VISIBLE);
                activity.adapter.clearDatas();
            }else{
                activity.noDataView.setVisibility(View.GONE);
                activity.adapter.clearAndAppendData(inspectionRecords);
            }
        }
    }
}
