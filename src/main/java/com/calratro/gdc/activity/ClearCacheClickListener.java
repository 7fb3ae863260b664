/*
 * Confirmation handler for clearing the cache on the settings screen.
 */
package com.calratro.gdc.activity;

import android.content.DialogInterface;

/**
 * 清除缓存
 */
class ClearCacheClickListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    ClearCacheClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button starts clearing; other buttons do nothing here, and the dialog
        // is not dismissed explicitly.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.startRequest(true, new ClearCacheCallback(this));
        }
    }
}
