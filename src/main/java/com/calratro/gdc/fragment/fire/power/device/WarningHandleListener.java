/*
 * Clicking a warning row opens a confirm dialog. Only the positive button submits the row's notice
 * through the fragment's submitTodo, passing the group position and notice captured at click time.
 * The dialog closes on any button.
 */
package com.calratro.gdc.fragment.fire.power.device;

import android.content.DialogInterface;
import android.view.View;

import com.android.third.util.ViewUtil;
import com.calratro.gdc.adapter.WarningAdapter.OnWarningClickListener;
import com.calratro.gdc.vo.commuData.Notifies;

class WarningHandleListener implements OnWarningClickListener {

    final Fragment_Device_Warning4FirePower fragment;

    WarningHandleListener(Fragment_Device_Warning4FirePower fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWarningClick(View view, final int groupPosition, final Notifies notifies) {
        ViewUtil.showAlertWithCancel(fragment.getActivity(), new ConfirmHandleClickListener(groupPosition, notifies), "您确认要选择“已处理”么？");
    }

    /**
     * Each dialog gets its own instance, so the confirmation always submits the row it was opened
     * for.
     */
    class ConfirmHandleClickListener implements DialogInterface.OnClickListener {
        Notifies notifies;
        int position;

        public ConfirmHandleClickListener(int position, Notifies notifies) {
            this.notifies = notifies;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                fragment.submitTodo(position, notifies);
            }
            // Dismissed on every button, so choosing cancel closes the dialog without submitting.
            dialog.dismiss();
        }
    }
}
