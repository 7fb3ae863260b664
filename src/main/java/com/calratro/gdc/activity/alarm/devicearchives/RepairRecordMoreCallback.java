/*
 * Applies a repair record query result to RepairRecordMoreActivity. onFinished stops the swipe
 * layout's refreshing state. onResult toasts the server message on failure, or else replaces the
 * adapter contents with the parsed Notifies.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.view.View;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;

import java.util.List;

/**
 * 报修记录更多界面-查询回调
 */
class RepairRecordMoreCallback implements TaskCallback {
	final RepairRecordMoreActivity repairRecordMoreActivity;
	RepairRecordMoreCallback(RepairRecordMoreActivity repairRecordMoreActivity) {
		this.repairRecordMoreActivity = repairRecordMoreActivity;
	}
	@Override
	public void onFinished() {
		repairRecordMoreActivity.swipeLayout.setRefreshing(false);
	}

	@Override
	public void onResult(ResData result) {
		// Any nonzero code returns here, keeping the previous rows and the no-data view unchanged.
		if (result.getResultCode() != 0) {
			repairRecordMoreActivity.showToast(result.getResultMessage());
			return;
		}
		List<Notifies> list = repairRecordMoreActivity.parseJsonArray(result.getData(), Notifies.class);
		// Null or empty shows the empty view and clears the adapter's earlier rows.
		if (list == null || list.size() == 0) {
			repairRecordMoreActivity.noDataView.setVisibility(View.VISIBLE);
			repairRecordMoreActivity.adapter.clearDatas();
		} else {
			repairRecordMoreActivity.noDataView.setVisibility(View.GONE);
			repairRecordMoreActivity.adapter.clearAndAppendData(list);
		}
	}
}
