/*
 * Handles the double-tap messages sent by onTabClicked. What 1, sent 1000 ms after a first tap,
 * resets the tap time to 0. What 2 broadcasts DOUBLE_CLICK_ACTION with the tapped id in key_tab_id
 * and then resets it too. Any other what value is ignored.
 */
package com.calratro.gdc.activity.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * <p>
 * 处理选项卡单击重置和双击广播的消息
 * </p>
 * 
 */
public class TabClickHandler extends Handler {

	private BaseTabActivity tabActivity;

	public TabClickHandler(BaseTabActivity tabActivity) {
		this.tabActivity = tabActivity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			tabActivity.setLastClickTime(0);
			break;
		case 2:
			// 双击事件
			// 向TAB发送事件
			Intent intent = new Intent(BaseTabActivity.DOUBLE_CLICK_ACTION);
			intent.putExtra("key_tab_id", msg.arg1);
			tabActivity.sendBroadcast(intent);
			tabActivity.setLastClickTime(0);
			break;

		default:
			break;
		}
	}

}
