/*
 * Reacts to the bind prompt that BasicInfoCallback shows for an unbound patrol card. On the
 * confirm button it opens DeviceBindingActivity and then dismisses the message dialog.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.content.Intent;
import android.view.View;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.devicerepair.DeviceBindingActivity;

/**
 * 基本信息界面-绑定按钮的点击事件监听
 */
class BasicInfoBindListener implements View.OnClickListener {
	final BasicInfoCallback owner;
	BasicInfoBindListener(BasicInfoCallback basicInfoCallback) {
		owner = basicInfoCallback;
	}
	@Override
	public void onClick(View v) {
		// Clicks on any other view in the dialog are ignored.
		if (v.getId() == R.id.btnConfirm) {
			Intent intent = new Intent(owner.basicInfoActivity, DeviceBindingActivity.class);
			owner.basicInfoActivity.startActivity(intent);
			// 关闭提示对话框
			owner.basicInfoActivity.dismissMessageDialog();
		}
	}
}
