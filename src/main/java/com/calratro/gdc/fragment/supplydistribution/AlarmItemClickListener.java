/*
 * Routes the action buttons of one alarm row to the alarm fragment. The two status buttons first
 * ask for confirmation and then call the fragment's submitAlarm with the URL chosen for that
 * button. The graph, archives, video and position buttons open a screen or call a helper for the
 * row's device. The listener keeps the fragment it was built with, and both the nested dialog
 * listener and PositionListenerAdapter reach that fragment through it.
 */
package com.calratro.gdc.fragment.supplydistribution;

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
    final Fragment_Alarm4SupplyPower fragment;

    AlarmItemClickListener(Fragment_Alarm4SupplyPower fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View view, AlarmNotifies notifies) {
        // Buttons are matched by view id, so a view whose id matches none of the six buttons is
        // ignored.
        if (view.getId() == R.id.btnProcessed) {// 已处理
            // Nothing is sent yet: the request URL is stored in the dialog listener and used only
            // if the user confirms.
            ViewUtil.showAlertWithCancel(fragment.getActivity(),
                    new ConfirmDialogListener(notifies, ApiUrls.BUG_P_URL), "您确认要选择“已处理”么？");
        } else if (view.getId() == R.id.btnSubmitOverhaul) {// 提交检修
            ViewUtil.showAlertWithCancel(fragment.getActivity(),
                    new ConfirmDialogListener(notifies, ApiUrls.BUG_S_URL), "您确认要选择“提交检修”么？");
        } else if (view.getId() == R.id.btnGraph) {// 看图
            Intent intent = new Intent(fragment.getActivity(), AlarmGraphScreenActivity.class);
            // The whole row object goes as the extra; the archives button below sends only the
            // device id under the same key.
            intent.putExtra("extra_data", notifies);
            fragment.startActivity(intent);
        } else if (view.getId() == R.id.btnVideo) {// 查视频
            fragment.openVideo(notifies.getDeviceId());
        } else if (view.getId() == R.id.btnArchives) {// 查档案信息
            Intent intent = new Intent(fragment.getActivity(), DeviceArchivesGridActivity.class);
            intent.putExtra("extra_data", notifies.getDeviceId());
            // The archive type travels as the int form of ArchivesType.INITAPP.
            intent.putExtra("extra_archivestype", ArchivesType.INITAPP.getTypeInt());
            fragment.startActivity(intent);
        } else if (view.getId() == R.id.btnPosition) {//查看定位
            // Progress, errors and completion of the position lookup are reported back to the
            // fragment through PositionListenerAdapter.
            DeviceInstallHelper.openInstallPosition(fragment.getActivity(), notifies.getDeviceId(), ArchivesType.INITAPP, new PositionListenerAdapter(this));
        }
    }

    /**
     * Bound to one row and one URL, and a new instance is made for each button press.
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
            // Only the positive button submits; any other button just closes the dialog, which is
            // dismissed in every case.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                fragment.submitAlarm(notifies, url);
            }
            dialog.dismiss();
        }
    }
}
