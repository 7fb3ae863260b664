/*
 * Bridges a process click from UpkeepAdapter to the repair fragment. The click opens a cancellable
 * confirmation dialog asking whether the entry should be marked as processed. Only a positive
 * answer passes that entry to fragment.submitTodo. The inner ProcessConfirmListener carries the
 * clicked Notifies from the click to the dialog answer.
 */
package com.calratro.gdc.activity.alarm.messagecenter.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.android.third.util.ViewUtil;
import com.calratro.gdc.activity.alarm.messagecenter.fragment.adapter.UpkeepAdapter;
import com.calratro.gdc.vo.commuData.Notifies;

class RepairProcessListener implements
        UpkeepAdapter.UpkeepItemListener {
    final Fragment_MessageCenterRepair fragment;

    RepairProcessListener(Fragment_MessageCenterRepair fragment) {
        this.fragment = fragment;
    }

    class ProcessConfirmListener implements
            DialogInterface.OnClickListener {
        Notifies notice;

        public ProcessConfirmListener(Notifies notice) {
            this.notice = notice;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                fragment.submitTodo(notice);
            }
            // Runs for every button, so cancel and confirm both close the dialog.
            dialog.dismiss();
        }
    }

    @Override
    public void onProcessClick(View view, Notifies notifies) {
        ViewUtil.showAlertWithCancel(
                fragment.getActivity(),
                new ProcessConfirmListener(notifies), "您确认要选择“已处理”么？");
    }
}
