/*
 * Applies the result of a document-list request to DeviceDocActivity, switching between the list
 * view and the no-data view and filling the adapter. The result code picks one of three paths:
 * success with documents, success or code -7 with nothing to show, or any other error shown as a
 * toast. onDocsDone stops the refresh spinner on its own.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.view.View;

import com.calratro.gdc.fragment.devicedetail.doc.DocCallback;
import com.calratro.gdc.fragment.devicedetail.doc.DocResData;

/**
 * 设备资料列表回调处理
 */
class DeviceDocCallback implements DocCallback {
    private final DeviceDocActivity activity;

    DeviceDocCallback(DeviceDocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDocsDone() {
        activity.swipeLayout.setRefreshing(false);
    }

    @Override
    public void onDocsLoaded(DocResData res) {
        int code = res.getResultCode();
        if (code != 0) {
            // Code -7 is handled as "nothing to show": the no-data view replaces the list and no
            // toast appears, but the adapter keeps its old rows.
            if (res.getResultCode() == -7) {
                activity.noDataView.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
            } else {
                activity.showToast(res.getResultMessage());
            }
        } else {
            // On success, a null or empty list both hides the list view and clears the adapter, so
            // stale documents cannot stay behind the no-data view.
            if (res.getDocs() == null || res.getDocs().size() == 0) {
                activity.noDataView.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
                activity.adapter.clearDatas();
            } else {
                activity.noDataView.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);
                activity.adapter.clearAndAppendData(res.getDocs());
            }
        }
    }
}
