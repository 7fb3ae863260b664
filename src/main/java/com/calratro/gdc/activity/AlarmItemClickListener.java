/*
 * Routes taps on an alarm item's action buttons to the owning AlarmActivity. The two status
 * buttons open a confirmation dialog, and only its positive button posts the alarm to the matching
 * status URL through the activity. The chart and archive buttons open new screens, passing the
 * alarm or its device id as extras. The video and position buttons hand the device id to the
 * activity or to DeviceInstallHelper, and the position lookup reports back through
 * AlarmPositionCallback, which reaches the activity through this listener.
 */
package com.calratro.gdc.activity;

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
 * 操作按钮点击事件
 */
class AlarmItemClickListener implements AlarmAdapter.OnItemActionListener {
    /**
     * Shared with ConfirmDialogListener and AlarmPositionCallback, which reach the activity
     * through this listener rather than holding their own reference.
     */
    final AlarmActivity activity;

    AlarmItemClickListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(View view, AlarmNotifies vo) {
        // Buttons are told apart only by view id; a view whose id matches none of the six branches
        // is ignored.
        if (view.getId() == R.id.btnProcessed) {
            // 已处理
            ViewUtil.showAlertWithCancel(activity,
                    new ConfirmDialogListener(vo, ApiUrls.BUG_P_URL),
                    "您确认要选择“已处理”么？");
        } else if (view.getId() == R.id.btnSubmitOverhaul) {
            // 报修
            ViewUtil.showAlertWithCancel(activity,
                    new ConfirmDialogListener(vo, ApiUrls.BUG_S_URL),
                    "您确认要选择“报修”么？");
        } else if (view.getId() == R.id.btnGraph) {
            // 实时图表
            Intent intent = new Intent(activity, AlarmGraphScreenActivity.class);
            // The whole alarm goes under extra_data here, while the archives branch stores only
            // the device id under the same key, so each target screen reads a different type from
            // it.
            intent.putExtra("extra_data", vo);
            activity.startActivity(intent);
        } else if (view.getId() == R.id.btnVideo) {
            // 视频监控
            activity.loadAlarmVideo(vo.getDeviceId());
        } else if (view.getId() == R.id.btnArchives) {
            // 设备档案
            Intent intent = new Intent(activity, DeviceArchivesGridActivity.class);
            intent.putExtra("extra_data", vo.getDeviceId());
            intent.putExtra("key_title", vo.getTitle());
            // The archive type is passed in its int form, so the target screen receives a number
            // rather than the enum.
            intent.putExtra("extra_archivestype", ArchivesType.INITAPP.getTypeInt());
            activity.startActivity(intent);
        } else if (view.getId() == R.id.btnPosition) {
            // 设备位置
            DeviceInstallHelper.openInstallPosition(activity, vo.getDeviceId(),
                    ArchivesType.INITAPP, new AlarmPositionCallback(this));
        }
    }

    /**
     * Inner class so it can call submitNotify on the outer listener's activity; each dialog gets
     * its own instance, holding the alarm and the URL picked by the tapped button.
     */
    class ConfirmDialogListener implements DialogInterface.OnClickListener {
        AlarmNotifies notifies;
        String url;

        public ConfirmDialogListener(AlarmNotifies notifies, String url) {
            this.notifies = notifies;
            this.url = url;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button submits; the dialog is dismissed after any button.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                activity.submitNotify(notifies, url);
            }
            dialog.dismiss();
        }
    }
}
