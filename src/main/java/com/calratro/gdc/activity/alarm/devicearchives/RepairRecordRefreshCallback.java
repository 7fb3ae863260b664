/*
 * Applies a pull-to-refresh result to RepairRecordActivity. onFinished calls pageLoader.b().
 * onResult either shows the no-data view with a cleared adapter, or fills the adapter and calls
 * pageLoader.a(true).
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.view.View;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;

import java.util.List;

/**
 * 报修记录-下拉刷新任务回调类
 */
class RepairRecordRefreshCallback implements TaskCallback {
	final RepairRecordActivity repairRecordActivity;

	RepairRecordRefreshCallback(RepairRecordActivity repairRecordActivity) {
		this.repairRecordActivity = repairRecordActivity;
	}

	@Override
	public void onFinished() {
		// 结束刷新状态
		repairRecordActivity.pageLoader.b();
	}

	@Override
	public void onResult(ResData result) {
		// On failure the old rows stay and pageLoader.a(true) is not called.
		if (result.getResultCode() != 0) {
			repairRecordActivity.showToast(result.getResultMessage());
			return;
		}
		// 解析返回数据
		List<Notifies> list = repairRecordActivity.parseJsonArray(result.getData(), Notifies.class);
		// 显示数据
		if (list == null || list.size() == 0) { // 无数据
			repairRecordActivity.noDataView.setVisibility(View.VISIBLE);
			repairRecordActivity.adapter.clearDatas();
		} else { // 有数据
			repairRecordActivity.noDataView.setVisibility(View.GONE);
			repairRecordActivity.adapter.clearAndAppendData(list);
			// 如果有数据，则准备加载更多页面
			repairRecordActivity.pageLoader.a(true);
		}
	}

}
