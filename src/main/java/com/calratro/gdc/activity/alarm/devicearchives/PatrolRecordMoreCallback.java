/*
 * Applies a patrol record query result to PatrolRecordMoreActivity. onFinished stops the swipe
 * layout's refreshing state. onResult toasts the server message on any nonzero code, or else
 * replaces the adapter contents with the parsed Notifies list.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.view.View;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;

import java.util.List;

/**
 * 巡检记录更多界面-查询回调
 */
class PatrolRecordMoreCallback implements TaskCallback {
	final PatrolRecordMoreActivity patrolRecordActivity;
	PatrolRecordMoreCallback(PatrolRecordMoreActivity patrolRecordActivity) {
		this.patrolRecordActivity = patrolRecordActivity;
	}
	@Override
	public void onFinished() {
		patrolRecordActivity.swipeLayout.setRefreshing(false);
	}
	@Override
	public void onResult(ResData result) {
		// On failure the adapter rows and the no-data view are left exactly as they were.
		if (result.getResultCode() != 0) {
			patrolRecordActivity.showToast(result.getResultMessage());
			return;
		}
		List<Notifies> list = patrolRecordActivity.parseJsonArray(result.getData(), Notifies.class);
		// Null or empty shows the empty view and clears the adapter's earlier rows.
		if (list == null || list.size() == 0) {
			patrolRecordActivity.noDataView.setVisibility(View.VISIBLE);
			patrolRecordActivity.adapter.clearDatas();
		} else {
			patrolRecordActivity.noDataView.setVisibility(View.GONE);
			patrolRecordActivity.adapter.clearAndAppendData(list);
		}
	}
}
