/*
 * Dialog button handler for the settings update check that only dismisses the dialog, whichever
 * button was pressed.
 */
package com.calratro.gdc.activity;

import android.content.DialogInterface;

class SettingsDismissListener implements DialogInterface.OnClickListener{
    final SettingsActivity.UpdateCheckListener owner;

    SettingsDismissListener( SettingsActivity.UpdateCheckListener updatechecklistener) {
        owner = updatechecklistener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
