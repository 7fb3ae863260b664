/*
 * Runs when the dialog is cancelled: closes it, sets the shared flag that ends the download loop
 * and tells the listener, but keeps the partial file.
 */
package com.calratro.gdc.update;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final AppUpdater owner;

    CancelListener(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        owner.cancelled = true;
        if (null != owner.listener) {
            owner.listener.onCancel();
        }
    }
}
