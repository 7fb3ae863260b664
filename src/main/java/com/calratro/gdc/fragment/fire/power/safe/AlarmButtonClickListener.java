/*
 * Routes taps on the buttons of one alarm item to the matching action for the fire-power alarm
 * fragment. The processed and submit-overhaul buttons first open a confirmation dialog whose
 * ConfirmClickListener carries the alarm and a target URL, and only the positive answer reaches
 * fragment.handleAlarm. The graph, archives and video buttons open other screens with the alarm or
 * its device id. The position button passes an ArchivesLoadListener so the install-position lookup
 * can show loading feedback on the fragment.
 */
package com.calratro.gdc.fragment.fire.power.safe;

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

 class AlarmButtonClickListener implements AlarmAdapter.OnItemActionListener {
		final Fragment_Alarm4FirePower fragment;
		AlarmButtonClickListener(Fragment_Alarm4FirePower fragment) {
			this.fragment = fragment;
		}
		@Override
		public void onItemAction(View view, AlarmNotifies an) {
			// The two confirm branches differ only in the URL passed on, BUG_P_URL or BUG_S_URL,
			// and nothing is sent until the dialog's positive button is pressed.
			if (view.getId() == R.id.btnProcessed) {
				ConfirmClickListener listener = new ConfirmClickListener(an, ApiUrls.BUG_P_URL);
				ViewUtil.showAlertWithCancel(fragment.getActivity(), listener, "您确认要选择“已处理”么？");
			} else if (view.getId() == R.id.btnSubmitOverhaul) {
				ConfirmClickListener listener = new ConfirmClickListener(an, ApiUrls.BUG_S_URL);
				ViewUtil.showAlertWithCancel(fragment.getActivity(), listener, "您确认要选择“提交检修”么？");
			} else if (view.getId() == R.id.btnGraph) {
				Intent intent = new Intent(fragment.getActivity(), AlarmGraphScreenActivity.class);
				intent.putExtra("extra_data", an);
				fragment.startActivity(intent);
			} else if (view.getId() == R.id.btnVideo) {
				fragment.jumpToVideo(an.getDeviceId());
			} else if (view.getId() == R.id.btnArchives) {
				// The archives screen gets only the device id, not the whole alarm, plus the
				// INITAPP archives type as an int.
				Intent intent = new Intent(fragment.getActivity(), DeviceArchivesGridActivity.class);
				intent.putExtra("extra_data", an.getDeviceId());
				intent.putExtra("extra_archivestype", ArchivesType.INITAPP.getTypeInt());
				fragment.startActivity(intent);
			} else if (view.getId() == R.id.btnPosition) {
				DeviceInstallHelper.openInstallPosition(fragment.getActivity(), an.getDeviceId(), ArchivesType.INITAPP, new ArchivesLoadListener(this));
			}
		}

		 class ConfirmClickListener implements DialogInterface.OnClickListener {

			String url;
			AlarmNotifies notifies;

			public ConfirmClickListener(AlarmNotifies an, String url) {
				this.notifies = an;
				this.url = url;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Every button closes the dialog, but only the positive one acts on the alarm.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					fragment.handleAlarm(notifies, url);
				}
				dialog.dismiss();
			}
		}
	}
