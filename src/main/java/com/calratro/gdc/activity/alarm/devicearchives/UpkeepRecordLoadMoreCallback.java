/*
 * Finishes a load-more request for UpkeepRecordActivity. onResult toasts on failure. Otherwise it
 * passes a non-empty page to clearAndAppendData and then calls loadMoreHelper.a(false). onFinished
 * sets usePagedLoad and calls loadMoreHelper's b() and then c(true).
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;

import java.util.List;

/**
 * 养护记录-加载更多任务回调类
 */
class UpkeepRecordLoadMoreCallback implements TaskCallback {
	final UpkeepRecordActivity upkeepRecordActivity;

	UpkeepRecordLoadMoreCallback(UpkeepRecordActivity upkeepRecordActivity) {
		this.upkeepRecordActivity = upkeepRecordActivity;
	}

	@Override
	public void onFinished() {
		// Set on every completion, whether or not the request succeeded.
		upkeepRecordActivity.usePagedLoad = true;
		// 结束刷新及加载更多状态
		upkeepRecordActivity.loadMoreHelper.b();
		upkeepRecordActivity.loadMoreHelper.c(true);
	}

	@Override
	public void onResult(ResData result) {
		// 判断返回码，做相应的处理
		if (result.getResultCode() != 0) {
			upkeepRecordActivity.showToast(result.getResultMessage());
			return;
		}
		// 解析返回数据
		List<Notifies> list = upkeepRecordActivity.parseJsonArray(result.getData(), Notifies.class);
		// 显示数据
		if (list != null && list.size() != 0) { // 有数据
			upkeepRecordActivity.adapter.clearAndAppendData(list);
		}
		upkeepRecordActivity.loadMoreHelper.a(false);
	}

}
