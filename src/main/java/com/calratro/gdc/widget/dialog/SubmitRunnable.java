/*
 * Finishes a password entry for PasswordDialog. It enables the keyboard again, then, if a listener
 * is set, passes it the six fields joined in order, so digits 1 to 6 yield "123456".
 */
package com.calratro.gdc.widget.dialog;

import java.util.Locale;

class SubmitRunnable implements Runnable {
    final PasswordDialog dialog;

    SubmitRunnable(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void run() {
        dialog.keyboard.setEnabled(true);
        if (dialog.listener != null) {
            dialog.listener.onPasswordComplete(String.format(Locale.CHINA, "%1$s%2$s%3$s%4$s%5$s%6$s", dialog.passwordInput1.getText().toString(), dialog.passwordInput2.getText().toString(), dialog.passwordInput3.getText().toString(), dialog.passwordInput4.getText().toString(), dialog.passwordInput5.getText().toString(), dialog.passwordInput6.getText().toString()));
        }
    }
}
