/*
 * Handles the binding dialog shown when the ledger lookup succeeds without a device id. A click on
 * btnConfirm opens DeviceBindingActivity and then closes the message dialog, and other view ids
 * are ignored.
 */
package com.calratro.gdc.activity.deviceinspect;

import android.content.Intent;
import android.view.View;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.devicerepair.DeviceBindingActivity;

//关联设备点击跳转
class LedgerBindDialogClickListener implements View.OnClickListener {

    /**
     * Kept only to reach the callback's ledger activity.
     */
    private final LedgerDeviceDetailCallback parent;

    LedgerBindDialogClickListener(LedgerDeviceDetailCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnConfirm) {
            Intent intent = new Intent(parent.activity, DeviceBindingActivity.class);
            //界面跳转
            parent.activity.startActivity(intent);
            parent.activity.dismissMessageDialog();
        }
    }
}
