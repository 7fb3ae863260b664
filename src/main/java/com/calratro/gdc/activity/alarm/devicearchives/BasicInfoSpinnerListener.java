/*
 * Submits a device state change when the user picks a new entry in BasicInfoActivity's state
 * spinner. The activity's stateCallback and spareRequest are created on first use and then reused,
 * so one request manager and one callback serve all later changes. The spinner position is sent as
 * the state value. Both the endpoint and the id parameter name depend on whether the archives type
 * maps to a patrol card or a device.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.view.View;
import android.widget.AdapterView;

import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.ArchivesType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 基本信息界面-设备状态下拉框选项被选中时的监听对象
 */
class BasicInfoSpinnerListener implements AdapterView.OnItemSelectedListener {
	final BasicInfoActivity basicInfoActivity;

	BasicInfoSpinnerListener(BasicInfoActivity basicInfoActivity) {
		this.basicInfoActivity = basicInfoActivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// 当选项改变时才提交
		if (position != basicInfoActivity.deviceState) {
			if (basicInfoActivity.stateCallback == null) {
				// The callback is built as an inner class of the activity and is given the chosen
				// position.
				basicInfoActivity.stateCallback = basicInfoActivity.new DeviceStateCallback(position);
			} else {
				// The existing callback gets the new position instead of being replaced, so
				// spareRequest can keep using the same object.
				basicInfoActivity.stateCallback.setSelectedPosition(position);
			}
			if (basicInfoActivity.spareRequest == null) {
				basicInfoActivity.spareRequest = new SingleRequestManager(basicInfoActivity, basicInfoActivity.stateCallback);
			} else {
				// Rebinding keeps spareRequest pointed at the current stateCallback, even if the
				// request was created with an earlier one.
				basicInfoActivity.spareRequest.setCallback(basicInfoActivity.stateCallback);
			}
			basicInfoActivity.showBusy("正在提交，请稍候...");
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// Example: choosing position 2 on a device builds state=2 and deviceId=<the activity's
			// deviceId>, which are given with the initApp URL to HttpUtil.appendQuery.
			params.add(new BasicNameValuePair("state", String.valueOf(position)));
			String url = null;
			if (ArchivesType.getPointRecType(basicInfoActivity.archivesType) == ArchivesType.DEVICEPATROL) {
				// 巡检卡
				params.add(new BasicNameValuePair("cardId", basicInfoActivity.deviceId));
				url = ApiUrls.changeDsUrl("devicePatrol");
			} else {
				// 设备
				params.add(new BasicNameValuePair("deviceId", basicInfoActivity.deviceId));
				url = ApiUrls.changeDsUrl("initApp");
			}
			url = HttpUtil.appendQuery(url, params);
			basicInfoActivity.spareRequest.execute(url);
		}
	}

	/**
	 * Nothing is sent when the selection is cleared.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
