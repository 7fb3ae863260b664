/*
 * Turns a tap on a button inside an alarm list row into an action on the alarm fragment, picked by
 * the tapped view's id. The "processed" and "submit overhaul" buttons first show a cancelable
 * confirm dialog, and only its positive button calls fragment.submitAlarm with that row's alarm
 * and endpoint. Graph and archives open new screens with the alarm or its device id as extras.
 * Video is handed to the fragment, and position opens the install map with MapLoadCallback
 * reporting progress back to the fragment.
 */
package com.calratro.gdc.fragment.fire.electrical.safe;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.android.third.util.ViewUtil;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.AlarmGraphScreenActivity;
import com.calratro.gdc.activity.alarm.DeviceArchivesGridActivity;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.util.DeviceInstallHelper;
import com.calratro.gdc.adapter.AlarmAdapter;
import com.calratro.gdc.vo.ArchivesType;
import com.calratro.gdc.vo.commuData.AlarmNotifies;
import com.calratro.gdc.util.constants.ApiUrls;

class AlarmActionListener implements AlarmAdapter.OnItemActionListener {
	final Fragment_Alarm4ElectricalFire fragment;

	AlarmActionListener(Fragment_Alarm4ElectricalFire fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemAction(View view, AlarmNotifies data) {
		// A view id that matches no branch is ignored.
		if (view.getId() == R.id.btnProcessed) {
			ViewUtil.showAlertWithCancel(fragment.getActivity(),
					new ConfirmDialogListener(data, ApiUrls.BUG_P_URL),
					"您确认要选择“已处理”么？");
		} else if (view.getId() == R.id.btnSubmitOverhaul) {
			ViewUtil.showAlertWithCancel(fragment.getActivity(),
					new ConfirmDialogListener(data, ApiUrls.BUG_S_URL),
					"您确认要选择“提交检修”么？");
		} else if (view.getId() == R.id.btnGraph) {
			Intent intent = new Intent(fragment.getActivity(), AlarmGraphScreenActivity.class);
			intent.putExtra("extra_data", data);
			fragment.startActivity(intent);
		} else if (view.getId() == R.id.btnVideo) {
			fragment.jumpToVideo(data.getDeviceId());
		} else if (view.getId() == R.id.btnArchives) {
			Intent intent = new Intent(fragment.getActivity(), DeviceArchivesGridActivity.class);
			intent.putExtra("extra_data", data.getDeviceId());
			intent.putExtra("extra_archivestype", ArchivesType.INITAPP.getTypeInt());
			fragment.startActivity(intent);
		} else if (view.getId() == R.id.btnPosition) {
			DeviceInstallHelper.openInstallPosition(fragment.getActivity(), data.getDeviceId(),
					ArchivesType.INITAPP, new MapLoadCallback(this));
		}
	}

	/**
	 * Holds the alarm and URL from when the dialog was built, so each dialog submits the row that
	 * opened it.
	 */
	class ConfirmDialogListener implements DialogInterface.OnClickListener {
		AlarmNotifies data;
		String url;

		public ConfirmDialogListener(AlarmNotifies data, String url) {
			this.data = data;
			this.url = url;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(which == DialogInterface.BUTTON_POSITIVE) {
				fragment.submitAlarm(data, url);
			}
			// Runs for every button, so cancel only closes the dialog.
			dialog.dismiss();
		}
	}
}
