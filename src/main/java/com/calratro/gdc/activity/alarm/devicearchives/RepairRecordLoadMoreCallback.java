/*
 * Finishes a load-more request for RepairRecordActivity. onResult toasts on failure. Otherwise it
 * passes a non-empty parsed page to clearAndAppendData and then calls pageLoader.a(false).
 * onFinished sets useSecondaryLoader and calls pageLoader's b() and then c(true).
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;

import java.util.List;

/**
 * 报修记录-加载更多任务回调类
 */
class RepairRecordLoadMoreCallback implements TaskCallback {
	final RepairRecordActivity repairRecordActivity;

	RepairRecordLoadMoreCallback(RepairRecordActivity repairRecordActivity) {
		this.repairRecordActivity = repairRecordActivity;
	}

	@Override
	public void onFinished() {
		repairRecordActivity.useSecondaryLoader = true;
		// 结束刷新及加载更多状态
		repairRecordActivity.pageLoader.b();
		repairRecordActivity.pageLoader.c(true);
	}

	@Override
	public void onResult(ResData result) {
		// This return skips pageLoader.a(false), so that call follows only successful responses,
		// empty ones included.
		if (result.getResultCode() != 0) {
			repairRecordActivity.showToast(result.getResultMessage());
			return;
		}
		// 解析返回数据
		List<Notifies> list = repairRecordActivity.parseJsonArray(result.getData(), Notifies.class);
		// 显示数据
		if (list != null && list.size() != 0) { // 有数据
			repairRecordActivity.adapter.clearAndAppendData(list);
		}
		// 停止加载更多页面
		repairRecordActivity.pageLoader.a(false);
	}

}
