/*
 * Handles the device detail response for BasicInfoActivity. A failed call either prompts the user
 * to bind a patrol card or toasts the server message. A successful call parses a DeviceDetailVo
 * and switches between the no-data view and the data view.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.view.View;

import com.android.third.util.StringUtils;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ArchivesType;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.DeviceDetailVo;

/**
 * 基本信息界面-加载基本信息回调
 */
class BasicInfoCallback implements TaskCallback {
	final BasicInfoActivity basicInfoActivity;

	BasicInfoCallback(BasicInfoActivity basicInfoActivity) {
		this.basicInfoActivity = basicInfoActivity;
	}

	/**
	 * Left empty, so no progress indicator is dismissed by this callback.
	 */
	@Override
	public void onFinished() {
	}

	@Override
	public void onResult(ResData result) {
		if (result.getResultCode() != 0) {
			// Only the combination of the DEVICEPATROL point type from getPointRecType and code -7
			// opens the bind dialog. Every other failure toasts, and the return stops parsing for
			// all failures.
			if (ArchivesType.getPointRecType(basicInfoActivity.archivesType) == ArchivesType.DEVICEPATROL && result.getResultCode() == -7) { // 巡检卡未绑定时，提示用户去绑定页面绑定卡
				basicInfoActivity.showButtonDialog("设备信息", "该卡未绑定设备，请先进行设备-卡绑定操作。", "绑定", new BasicInfoBindListener(BasicInfoCallback.this));
			} else {
				basicInfoActivity.showToast(result.getResultMessage());
			}
			return;
		}
		DeviceDetailVo vo = basicInfoActivity.parseJsonObject(result.getData(), DeviceDetailVo.class);
		// A null parse counts as no data. So does an object whose id is null and whose sign,
		// assetId and kindValue are all blank. showDetail runs only when at least one of these is
		// present.
		if (vo == null || (vo.getId() == null && StringUtils.isBlank(vo.getSign()) && StringUtils.isBlank(vo.getAssetId()) && StringUtils.isBlank(vo.getKindValue()))) {
			basicInfoActivity.noDataView.setVisibility(View.VISIBLE);
			basicInfoActivity.dataView.setVisibility(View.GONE);
		} else {
			basicInfoActivity.noDataView.setVisibility(View.GONE);
			basicInfoActivity.dataView.setVisibility(View.VISIBLE);
			basicInfoActivity.showDetail(vo);
		}
	}

}
