/*
 * Bridges a process click from UpkeepAdapter to the upkeep fragment. The click opens a cancellable
 * dialog asking the user to confirm the entry as processed. Only a positive answer hands the
 * entry, together with the fragment, to the static Fragment_MessageCenterUpkeep.submitTodoFor. The
 * inner ProcessConfirmListener keeps the clicked Notifies until the dialog is answered.
 */
package com.calratro.gdc.activity.alarm.messagecenter.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.android.third.util.ViewUtil;
import com.calratro.gdc.activity.alarm.messagecenter.fragment.adapter.UpkeepAdapter;
import com.calratro.gdc.vo.commuData.Notifies;

class UpkeepProcessListener implements
        UpkeepAdapter.UpkeepItemListener {
    final Fragment_MessageCenterUpkeep fragment;

    UpkeepProcessListener(Fragment_MessageCenterUpkeep fragment) {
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
                Fragment_MessageCenterUpkeep.submitTodoFor(fragment, notice);
            }
            // Runs for every button, so the dialog closes whether or not the entry was submitted.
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
