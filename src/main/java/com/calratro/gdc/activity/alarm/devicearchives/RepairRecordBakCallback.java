/*
 * Applies a repair record query result to RepairRecordActivity_bak. onFinished stops the swipe
 * layout's refreshing state. onResult toasts the message on failure, or else fills the adapter
 * from the parsed Notifies list.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.view.View;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修记录（备份界面）-查询回调
 */
class RepairRecordBakCallback implements TaskCallback {
	final RepairRecordActivity_bak repairRecordBakActivity;
	RepairRecordBakCallback(RepairRecordActivity_bak repairRecordBakActivity) {
		this.repairRecordBakActivity = repairRecordBakActivity;
	}
	@Override
	public void onFinished() {
		repairRecordBakActivity.swipeLayout.setRefreshing(false);
	}

	@Override
	public void onResult(ResData result) {
		// A failed request returns before the no-data view or the adapter are touched.
		if (result.getResultCode() != 0) {
			repairRecordBakActivity.showToast(result.getResultMessage());
			return;
		}
		List<Notifies> list = repairRecordBakActivity.parseJsonArray(result.getData(), Notifies.class);
		// For a null or empty parse, clearAndAppendData receives a new empty list rather than the
		// parse result itself.
		if (list == null || list.size() == 0) {
			repairRecordBakActivity.noDataView.setVisibility(View.VISIBLE);
			repairRecordBakActivity.adapter.clearAndAppendData(new ArrayList<Notifies>());
		} else {
			repairRecordBakActivity.noDataView.setVisibility(View.GONE);
			repairRecordBakActivity.adapter.clearAndAppendData(list);
		}
	}
}
