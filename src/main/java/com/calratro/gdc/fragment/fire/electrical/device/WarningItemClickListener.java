/*
 * Turns a click on a warning item into a confirmation dialog and calls fragment.submitTodo with
 * the clicked position and Notifies only when the positive button is pressed. Each click builds a
 * new ConfirmHandledDialogListener holding that click's values, so one dialog never acts on
 * another item. The dialog is dismissed whichever button was chosen.
 */
package com.calratro.gdc.fragment.fire.electrical.device;

import android.content.DialogInterface;
import android.view.View;

import com.android.third.util.ViewUtil;
import com.calratro.gdc.adapter.WarningAdapter;
import com.calratro.gdc.vo.commuData.Notifies;

/**
 * 安全隐患项目点击事件监听
 */
class WarningItemClickListener implements WarningAdapter.OnWarningClickListener {

    /**
     * 类作用域环境变量
     */
    final Fragment_Device_Warning4ElectricalFire fragment;

    /**
     * 构造方法
     *
     * @param fragment
     */
    WarningItemClickListener(Fragment_Device_Warning4ElectricalFire fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWarningClick(View view, int position, Notifies notifies) {
        // The prompt asks the user to confirm marking the item as handled; the listener carries
        // this click's position and item into the dialog.
        ViewUtil.showAlertWithCancel(fragment.getActivity(), new ConfirmHandledDialogListener(position, notifies), "您确认要选择“已处理”么？");
    }

    /**
     * 确认已处理按钮回调
     */
    class ConfirmHandledDialogListener implements DialogInterface.OnClickListener {

        /**
         * 隐患信息对象
         */
        Notifies notifies;
        /**
         * 项目点击时当前位置Position
         */
        int position;

        /**
         * 构造方法
         *
         * @param position
         * @param notifies
         */
        public ConfirmHandledDialogListener(int position, Notifies notifies) {
            this.notifies = notifies;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Any button other than BUTTON_POSITIVE only closes the dialog and submits nothing.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                fragment.submitTodo(this.position, this.notifies);
            }
            dialog.dismiss();
        }

    }

}
