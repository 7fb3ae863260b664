/*
 * Routes button taps on alarm list items to actions on the owning alarm fragment. The two status
 * buttons open a cancelable confirm dialog whose ConfirmClickListener carries the alarm and an
 * endpoint URL, and only a positive answer calls submitAlarm. The graph, archives and video
 * buttons open screens for the alarm or its device. The position button passes the
 * install-position helper a MapLoadCallback built from this listener, so loading progress reaches
 * the fragment.
 */
package com.calratro.gdc.fragment.main;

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

class AlarmItemClickListener implements AlarmAdapter.OnItemActionListener {

    final Fragment_Alarm alarmFragment;
    AlarmItemClickListener(Fragment_Alarm alarm) {
        this.alarmFragment = alarm;
    }

    @Override
    public void onItemAction(View srcEvent, AlarmNotifies srcData) {
        // Ids are compared in an if chain, so a view whose id matches none of the six buttons does
        // nothing.
        if (srcEvent.getId() == R.id.btnProcessed) {
            ViewUtil.showAlertWithCancel(alarmFragment.getActivity(), new ConfirmClickListener(srcData, ApiUrls.BUG_P_URL), "您确认要选择“已处理”么？");
        } else if (srcEvent.getId() == R.id.btnSubmitOverhaul) {
            ViewUtil.showAlertWithCancel(alarmFragment.getActivity(), new ConfirmClickListener(srcData, ApiUrls.BUG_S_URL), "您确认要选择“提交检修”么？");
        } else if (srcEvent.getId() == R.id.btnGraph) {
            Intent intent = new Intent(alarmFragment.getActivity(), AlarmGraphScreenActivity.class);
            // The graph screen receives the whole alarm object, while the archives screen below
            // receives only the device id plus an archives type.
            intent.putExtra("extra_data", srcData);
            alarmFragment.startActivity(intent);
        } else if (srcEvent.getId() == R.id.btnVideo) {
            alarmFragment.jumpToVideo(srcData.getDeviceId());
        } else if (srcEvent.getId() == R.id.btnArchives) {
            Intent intent = new Intent(alarmFragment.getActivity(), DeviceArchivesGridActivity.class);
            intent.putExtra("extra_data", srcData.getDeviceId());
            intent.putExtra("extra_archivestype", ArchivesType.INITAPP.getTypeInt());
            alarmFragment.startActivity(intent);
        } else if (srcEvent.getId() == R.id.btnPosition) {
            DeviceInstallHelper.openInstallPosition(alarmFragment.getActivity(), srcData.getDeviceId(), ArchivesType.INITAPP, new MapLoadCallback(this));
        }
    }
    /**
     * Holds the alarm and the endpoint chosen by the pressed button until the user answers the
     * dialog.
     */
    class ConfirmClickListener implements DialogInterface.OnClickListener {

        AlarmNotifies notifies;
        String url;
        public ConfirmClickListener(AlarmNotifies notifies, String url){
            this.notifies = notifies;
            this.url = url;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(which == DialogInterface.BUTTON_POSITIVE) {
                alarmFragment.submitAlarm(notifies, url);
            }
            // Every button dismisses the dialog, so cancel just closes it without sending a
            // request.
            dialog.dismiss();
        }
    }

}
