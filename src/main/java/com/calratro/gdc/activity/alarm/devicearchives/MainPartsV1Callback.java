/*
 * Loads the parts list for MainPartsActivityV1. On success the adapter's rows are replaced with
 * the parsed PartsVO list and the no-data view is toggled to match; on failure the server message
 * is shown as a toast and the list is left alone. onFinished stops the refresh spinner whatever
 * the outcome.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.view.View;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.PartsVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 配件列表回调处理
 */
class MainPartsV1Callback implements TaskCallback {

    final MainPartsActivityV1 activity;

    MainPartsV1Callback(MainPartsActivityV1 activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        // Runs after either branch of onResult, so an error response also ends the refresh
        // animation.
        activity.swipeLayout.setRefreshing(false);
    }

    @Override
    public void onResult(ResData res) {
        if (res.getResultCode() != 0) {
            activity.showToast(res.getResultMessage());
        } else {
            List<PartsVO> parts = activity.parseJsonArray(res.getData(), PartsVO.class);
            // Null and empty lists are treated alike. Old adapter rows are cleared in that case.
            if(parts == null || parts.size() == 0) {
                activity.noDataView.setVisibility(View.VISIBLE);
                // A new empty ArrayList is built for each empty response instead of using
                // clearDatas.
                activity.adapter.clearAndAppendData(new ArrayList<PartsVO>());
            }else{
                activity.noDataView.setVisibility(View.GONE);
                activity.adapter.clearAndAppendData(parts);
            }
        }
    }
}
