/*
 * Reports the reply to a point switch sent by submitSwitch. onFinished removes the loading
 * message. onResult shows the server message on a nonzero code; on code 0 it counts only the data
 * text "true" as success and reloads the device list.
 */
package com.calratro.gdc.fragment.fire.electrical.safe;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;

/**
 * <p>Name:QueryResultCallback</p>
 * <p>
 * <p>Function:查询结果回调（点位切换）</p>
 */
class QueryResultCallback implements TaskCallback {
	final Fragment_Safe_Monitor4ElectricalFire fragment;

	QueryResultCallback(Fragment_Safe_Monitor4ElectricalFire fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFinished() {
		fragment.dismissProgress();
	}

	@Override
	public void onResult(ResData resData) {
		if (resData.getResultCode() != 0) {
			fragment.showToast(resData.getResultMessage());
		} else {
			if ("true".equals(resData.getData())) {
				fragment.showToast("您的操作已成功。请等待数据更新");
				fragment.onRefresh();
			} else {
				fragment.showToast("您的操作已失败。");
			}
		}
	}
}
