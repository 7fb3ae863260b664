/*
 * Routes button taps on rows of AlarmRecordActivity's alarm list by the tapped view's id. The
 * processed and repair buttons open a cancelable confirm dialog. Its inner listener holds the
 * row's alarm and the endpoint, and calls the activity's submitNotify only on a positive answer.
 * The graph and archives buttons start other screens with extras, and the video button hands the
 * activity's deviceId to loadVideo. The position button passes the row's own device id to
 * DeviceInstallHelper, with an AlarmRecordLocationListener that reports progress back to the same
 * activity.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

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

/**
 * 告警记录界面-列表项点击事件监听
 */
class AlarmRecordItemClickListener implements AlarmAdapter.OnItemActionListener {
	final AlarmRecordActivity alarmRecordActivity;
	AlarmRecordItemClickListener(AlarmRecordActivity alarmRecordActivity) {
		this.alarmRecordActivity = alarmRecordActivity;
	}
	
	@Override
	public void onItemAction(View view, AlarmNotifies notify) {
		// A view id that matches no branch is ignored. The graph and position branches use the
		// tapped row's notify, while the video and archives branches use the activity-wide
		// deviceId and archivesType.
		if (view.getId() == R.id.btnProcessed) {
			ViewUtil.showAlertWithCancel(alarmRecordActivity, new AlarmRecordConfirmListener(notify, ApiUrls.BUG_P_URL), "您确认要选择“已处理”么？");
		} else if (view.getId() == R.id.btnSubmitOverhaul) {
			ViewUtil.showAlertWithCancel(alarmRecordActivity, new AlarmRecordConfirmListener(notify, ApiUrls.BUG_S_URL), "您确认要选择“报修”么？");
		} else if (view.getId() == R.id.btnGraph) {
			Intent intent = new Intent(alarmRecordActivity, AlarmGraphScreenActivity.class);
			intent.putExtra("extra_data", notify);
			alarmRecordActivity.startActivity(intent);
		} else if (view.getId() == R.id.btnVideo) {
			alarmRecordActivity.loadVideo(alarmRecordActivity.deviceId);
		} else if (view.getId() == R.id.btnArchives) {
			Intent intent = new Intent(alarmRecordActivity, DeviceArchivesGridActivity.class);
			intent.putExtra("extra_data", alarmRecordActivity.deviceId);
			intent.putExtra("extra_archivestype", alarmRecordActivity.archivesType);
			alarmRecordActivity.startActivity(intent);
		} else if (view.getId() == R.id.btnPosition) {
			DeviceInstallHelper.openInstallPosition(alarmRecordActivity, notify.getDeviceId(), ArchivesType.INITAPP, new AlarmRecordLocationListener(AlarmRecordItemClickListener.this));
		}
	}
	
	/**
	 * Holds one alarm and one endpoint per dialog, so each confirm submits exactly the row and
	 * action that opened it.
	 */
	class AlarmRecordConfirmListener implements DialogInterface.OnClickListener {
		/**
		 * 告警信息
		 */
		AlarmNotifies notifies;
		/**
		 * 请求地址
		 */
		String url;

		public AlarmRecordConfirmListener(AlarmNotifies notifies, String url) {
			this.notifies = notifies;
			this.url = url;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// -1 is DialogInterface.BUTTON_POSITIVE, so cancel or any other button only dismisses
			// the dialog and submits nothing.
			if (which == -1) { // 确认
				alarmRecordActivity.submitNotify(notifies, url);
			}
				dialog.dismiss();
		}
	}

}
