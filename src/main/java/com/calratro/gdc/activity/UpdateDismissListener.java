/*
 * Dismisses the update dialog on FirstActivity and then calls checkLoginState, whichever button
 * was pressed.
 */
package com.calratro.gdc.activity;

import android.content.DialogInterface;

class UpdateDismissListener implements DialogInterface.OnClickListener {
    final FirstActivity.ApkUpdateListener owner;

    UpdateDismissListener(FirstActivity.ApkUpdateListener apkupdatelistener) {
        owner = apkupdatelistener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.checkLoginState();
    }
}
