/*
 * Confirms a tap on a 待检修 or 待保养 item before acting. Each tap shows a cancelable alert with a new
 * HandledConfirmListener that holds the item and its position. Only the positive button passes
 * them to the fragment's submitTodo.
 */
package com.calratro.gdc.fragment.supplydistribution.device;

import android.content.DialogInterface;
import android.view.View;

import com.android.third.util.ViewUtil;
import com.calratro.gdc.adapter.WarningAdapter;
import com.calratro.gdc.vo.commuData.Notifies;

/**
 * 待检修、待保养项点击事件监听器
 */
class WarningItemClickListener implements WarningAdapter.OnWarningClickListener {
	
	final Fragment_Device_Warning warningFragment;
	
	WarningItemClickListener(Fragment_Device_Warning warningFragment) {
		this.warningFragment = warningFragment;
	}
	
	@Override
	public void onWarningClick(View v, int position, Notifies item) {
		ViewUtil.showAlertWithCancel(warningFragment.getActivity(), 
				new HandledConfirmListener(position, item), "您确认要选择“已处理”么？");
	}
	
	/**
	 * 已处理确认监听器
	 */
	class HandledConfirmListener implements DialogInterface.OnClickListener {
		Notifies notifies;
		int position;
		
		public HandledConfirmListener(int position, Notifies notifies) {
			this.notifies = notifies;
			this.position = position;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Cancel and any other button skip the submit.
			if (DialogInterface.BUTTON_POSITIVE == which) {
				warningFragment.submitTodo(position, notifies);
			}
			// The dialog is dismissed for every button, whether or not anything was submitted.
			dialog.dismiss();
		}
	}
}
