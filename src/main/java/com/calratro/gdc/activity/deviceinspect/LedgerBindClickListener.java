/*
 * Handles the confirm button of the ledger's unbound-card dialog. It starts DeviceBindingActivity,
 * then dismisses the message dialog, and clicks on any other view do nothing.
 */
package com.calratro.gdc.activity.deviceinspect;

import android.content.Intent;
import android.view.View;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.devicerepair.DeviceBindingActivity;

/*********  关联设备点击跳转*****************/
class LedgerBindClickListener implements View.OnClickListener {
    /**
     * The ledger activity is reached through this callback's activity field.
     */
    private final LedgerDeviceDetailCallback parent;

    LedgerBindClickListener(LedgerDeviceDetailCallback parent) {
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
