/*
 * Applies an upkeep record query result to UpkeepRecordMoreActivity. onFinished stops the swipe
 * layout's refreshing state. onResult toasts on failure, or else replaces the adapter contents
 * with the parsed Notifies.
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
class UpkeepRecordMoreCallback implements TaskCallback {
	final UpkeepRecordMoreActivity upkeepRecordMoreActivity;
	UpkeepRecordMoreCallback(UpkeepRecordMoreActivity upkeepRecordMoreActivity) {
		this.upkeepRecordMoreActivity = upkeepRecordMoreActivity;
	}
	@Override
	public void onFinished() {
		upkeepRecordMoreActivity.swipeLayout.setRefreshing(false);
	}

	@Override
	public void onResult(ResData result) {
		// Any nonzero code returns before parsing, keeping the earlier rows and the no-data view
		// unchanged.
		if (result.getResultCode() != 0) {
			upkeepRecordMoreActivity.showToast(result.getResultMessage());
			return;
		}
		List<Notifies> list = upkeepRecordMoreActivity.parseJsonArray(result.getData(), Notifies.class);
		// Null or empty shows the empty view and clears the adapter's earlier rows.
		if (list == null || list.size() == 0) {
			upkeepRecordMoreActivity.noDataView.setVisibility(View.VISIBLE);
			upkeepRecordMoreActivity.adapter.clearDatas();
		} else {
			upkeepRecordMoreActivity.noDataView.setVisibility(View.GONE);
			upkeepRecordMoreActivity.adapter.clearAndAppendData(list);
		}
	}

}
