/*
 * Guards the process button of a check list row with a confirmation dialog. Only the positive
 * button passes the row to the check fragment's submitTodo, and the dialog is dismissed whatever
 * is pressed.
 */
package com.calratro.gdc.activity.alarm.messagecenter.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.android.third.util.ViewUtil;
import com.calratro.gdc.activity.alarm.messagecenter.fragment.adapter.UpkeepAdapter;
import com.calratro.gdc.vo.commuData.Notifies;

class CheckItemClickListener implements UpkeepAdapter.UpkeepItemListener {

	final Fragment_MessageCenterCheck	fragment;

	CheckItemClickListener(Fragment_MessageCenterCheck fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProcessClick(View convertView, Notifies notifies) {
		ViewUtil.showAlertWithCancel(fragment.getActivity(),
				new CheckConfirmListener(notifies), "您确认要选择“已处理”么？");
	}

	class CheckConfirmListener implements DialogInterface.OnClickListener {

		/**
		 * The row is captured when the dialog is built, so each dialog submits the item it was
		 * opened for.
		 */
		Notifies	notifies;

		public CheckConfirmListener(Notifies notifies) {
			this.notifies = notifies;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (DialogInterface.BUTTON_POSITIVE == which) {
				fragment.submitTodo(
						notifies);
			}
			dialog.dismiss();
		}
	}
}
