/*
 * Handles the cancel-download button: closes the dialog, deletes the partial package at the path
 * DownloadThread writes, sets the shared flag so the loop stops after its current chunk, and tells
 * the listener.
 */
package com.calratro.gdc.update;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

class CancelClickListener implements DialogInterface.OnClickListener {
    final AppUpdater owner;

    CancelClickListener(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        File apkfile = new File(Environment.getExternalStorageDirectory(), owner.resolveFileName(owner.apkUrl));
        apkfile.delete();
        owner.cancelled = true;
        if (null != owner.listener) {
            owner.listener.onCancel();
        }
    }
}
