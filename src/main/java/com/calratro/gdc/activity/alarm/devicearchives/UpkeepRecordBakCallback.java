/*
 * Applies an upkeep record query result to UpkeepRecordActivity_bak. onFinished stops the swipe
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
 * 养护信息查询回调函数
 */
class UpkeepRecordBakCallback implements TaskCallback {
	final UpkeepRecordActivity_bak upkeepRecordBakActivity;
	UpkeepRecordBakCallback(UpkeepRecordActivity_bak upkeepRecordBakActivity) {
		this.upkeepRecordBakActivity = upkeepRecordBakActivity;
	}
	@Override
	public void onFinished() {
		upkeepRecordBakActivity.swipeLayout.setRefreshing(false);
	}

	@Override
	public void onResult(ResData result) {
		// The return on a nonzero code leaves the current rows and the no-data view as they were.
		if (result.getResultCode() != 0) {
			upkeepRecordBakActivity.showToast(result.getResultMessage());
			return;
		}
		List<Notifies> list = upkeepRecordBakActivity.parseJsonArray(result.getData(), Notifies.class);
		// Null or empty shows the empty view and clears the adapter's earlier rows.
		if (list == null || list.size() == 0) {
			upkeepRecordBakActivity.noDataView.setVisibility(View.VISIBLE);
			upkeepRecordBakActivity.adapter.clearDatas();
		} else {
			upkeepRecordBakActivity.noDataView.setVisibility(View.GONE);
			upkeepRecordBakActivity.adapter.clearAndAppendData(list);
		}
	}

}
