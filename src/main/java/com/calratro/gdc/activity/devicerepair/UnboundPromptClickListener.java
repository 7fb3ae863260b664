/*
 * Handles clicks in the binding prompt shown when a successful lookup returns no device with an
 * id. Only the confirm button acts: it opens DeviceBindingActivity from the callback's activity,
 * then closes the message dialog.
 */
package com.calratro.gdc.activity.devicerepair;

import android.content.Intent;
import android.view.View;

import com.calratro.gdc.R;

/**
 * 绑定提示框确认事件
 */
class UnboundPromptClickListener implements View.OnClickListener {

    final DeviceQueryCallback callback;

    UnboundPromptClickListener(DeviceQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnConfirm) {
            Intent intent = new Intent(callback.activity, DeviceBindingActivity.class);
            callback.activity.startActivity(intent);
            callback.activity.dismissMessageDialog();
        }
    }
}
