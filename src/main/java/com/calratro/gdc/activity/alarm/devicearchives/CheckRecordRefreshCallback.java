/*
 * Handles a refresh request for CheckRecordActivity. On success it replaces the adapter's rows
 * only when records came back and then calls a(false) on the load-more handler; on failure it only
 * shows the server message. onFinished then switches the activity into more mode.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;

import java.util.List;

/**
 * 巡检记录回调处理
 */
class CheckRecordRefreshCallback implements TaskCallback {

    final CheckRecordActivity activity;

    CheckRecordRefreshCallback(CheckRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        // Once the request ends, whatever its result, the activity enters more mode and both
        // the refresh and the load-more end.
        activity.moreMode = true;
        activity.loadMoreHandler.b();
        activity.loadMoreHandler.c(true);
    }

    @Override
    public void onResult(ResData res) {
        if (res.getResultCode() != 0) {
            activity.showToast(res.getResultMessage());
        } else {
            List<Notifies> inspectionRecords = activity.parseJsonArray(res.getData(), Notifies.class);
            // Unlike the list callback, an empty or null result here leaves the existing rows and
            // the no-data view unchanged.
            if(inspectionRecords != null && inspectionRecords.size() != 0) {
                activity.adapter.clearAndAppendData(inspectionRecords);
            }
            // Called after every successful response, including one with no records.
            activity.loadMoreHandler.a(false);
        }
    }
}
