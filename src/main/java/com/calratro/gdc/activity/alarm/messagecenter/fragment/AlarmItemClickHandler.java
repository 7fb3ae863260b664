/*
 * Turns button taps on an alarm list row into actions on the owning alarm fragment. Each tap is
 * matched by view id: the processed and repair buttons open a confirmation dialog whose
 * AlarmConfirmListener carries the row and a submit URL, and the graph and archives buttons start
 * activities with the row's data as extras. The video and position buttons pass the row's device
 * id to the fragment or to DeviceInstallHelper. The fragment's submitNotify is reached only from a
 * confirmed dialog.
 */
package com.calratro.gdc.activity.alarm.messagecenter.fragment;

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

class AlarmItemClickHandler implements AlarmAdapter.OnItemActionListener {

	/**
	 * Owning fragment, used for its activity context, for starting activities, and for the submit,
	 * video and progress calls.
	 */
	final Fragment_MessageCenterAlarm	fragment;

	AlarmItemClickHandler(Fragment_MessageCenterAlarm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemAction(View convertView, AlarmNotifies alarmNotifies) {
		// Ids are compared one after another, and a view whose id matches none of the six buttons
		// is ignored.
		if (convertView.getId() == R.id.btnProcessed) {
			ViewUtil.showAlertWithCancel(
					fragment.getActivity(),
					new AlarmConfirmListener(alarmNotifies, ApiUrls.BUG_P_URL),
					"您确认要选择“已处理”么？");
		} else if (convertView.getId() == R.id.btnSubmitOverhaul) {
			ViewUtil.showAlertWithCancel(
					fragment.getActivity(),
					new AlarmConfirmListener(alarmNotifies, ApiUrls.BUG_S_URL),
					"您确认要选择“报修”么？");
		} else if (convertView.getId() == R.id.btnGraph) {
			Intent intent = new Intent(fragment.getActivity(),
					AlarmGraphScreenActivity.class);
			intent.putExtra("extra_data", alarmNotifies);
			fragment.startActivity(intent);
		} else if (convertView.getId() == R.id.btnVideo) {
			fragment.jumpToVideo(
					alarmNotifies.getDeviceId());
		} else if (convertView.getId() == R.id.btnArchives) {
			Intent intent = new Intent(fragment.getActivity(),
					DeviceArchivesGridActivity.class);
			intent.putExtra("extra_data", alarmNotifies.getDeviceId());
			intent.putExtra("key_title", alarmNotifies.getTitle());
			intent.putExtra("extra_archivestype",
					ArchivesType.INITAPP.getTypeInt());
			fragment.startActivity(intent);
		} else if (convertView.getId() == R.id.btnPosition) {
			DeviceInstallHelper.openInstallPosition(fragment.getActivity(),
					alarmNotifies.getDeviceId(), ArchivesType.INITAPP, new AlarmPositionCallback(this));
		}
	}
	
	class AlarmConfirmListener implements DialogInterface.OnClickListener {

		AlarmNotifies	notifies;
		String			url;

		public AlarmConfirmListener(AlarmNotifies notifies, String url) {
			this.notifies = notifies;
			this.url = url;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button submits; cancel or any other button just closes the dialog,
			// which is dismissed in every case.
			if (DialogInterface.BUTTON_POSITIVE == which) {
				fragment.submitNotify(
						notifies, url);
			}
			dialog.dismiss();
		}
	}

}
