package com.calratro.gdc.widget.dialog;

import android.view.View;

/**
 * Cancels the menu dialog when its root view is tapped.
 */
class CancelClickListener implements View.OnClickListener {
    final MenuDialog menuDialog;

    CancelClickListener(MenuDialog menuDialog) {
        this.menuDialog = menuDialog;
    }

    @Override public void onClick(View v) {
        // Uses cancel rather than dismiss, so the OnCancelListener from create also runs.
        menuDialog.cancel();
    }
}
