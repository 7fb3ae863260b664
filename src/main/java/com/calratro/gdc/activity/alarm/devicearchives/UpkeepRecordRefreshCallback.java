/*
 * Applies a pull-to-refresh result to UpkeepRecordActivity. onFinished calls loadMoreHelper.b().
 * onResult shows the no-data view with a cleared adapter, or fills the adapter and then calls
 * loadMoreHelper.a(true).
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.view.View;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;

import java.util.List;

/**
 * 养护记录-下拉刷新任务回调类
 */
class UpkeepRecordRefreshCallback implements TaskCallback {
	final UpkeepRecordActivity upkeepRecordActivity;

	UpkeepRecordRefreshCallback(UpkeepRecordActivity upkeepRecordActivity) {
		this.upkeepRecordActivity = upkeepRecordActivity;
	}

	@Override
	public void onFinished() {
		// 结束刷新状态
		upkeepRecordActivity.loadMoreHelper.b();
	}

	@Override
	public void onResult(ResData result) {
		if (result.getResultCode() != 0) {
			upkeepRecordActivity.showToast(result.getResultMessage());
			return;
		}

		List<Notifies> list = upkeepRecordActivity.parseJsonArray(result.getData(), Notifies.class);

		// loadMoreHelper.a(true) follows only a non-empty result. Failed and empty refreshes never
		// reach it.
		if (list == null || list.size() == 0) {
			upkeepRecordActivity.noDataView.setVisibility(View.VISIBLE);
			upkeepRecordActivity.adapter.clearDatas();
		} else {
			upkeepRecordActivity.noDataView.setVisibility(View.GONE);
			upkeepRecordActivity.adapter.clearAndAppendData(list);
			// 如果有数据，则开启加载更多页面
			upkeepRecordActivity.loadMoreHelper.a(true);
		}
	}

}
