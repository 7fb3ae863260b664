/*
 * Confirmation handler for logging out from the settings screen.
 */
package com.calratro.gdc.activity;

import android.content.DialogInterface;

import com.calratro.gdc.R;

/**
 * 注销退出
 */
class LogoutClickListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    LogoutClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The logout button is disabled before the request starts so it cannot be pressed
            // twice; nothing here enables it again, even when startRequest throws.
            activity.findViewById(R.id.btnLogout).setEnabled(false);
            try {
                // The false flag is the only difference from ClearCacheClickListener's call, which
                // passes true.
                activity.startRequest(false, new LogoutCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
                activity.logException("appLogout", e);
            }
        } else {
            // Only non-positive buttons dismiss the dialog explicitly.
            dialog.dismiss();
        }
    }
}
