/*
 * Keyboard action handler on the login form that submits the login from the keyboard.
 */
package com.calratro.gdc.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.calratro.gdc.R;

/**
 * 键盘点击监听
 */
class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    LoginEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // The custom login action or IME_NULL, which covers the enter key, triggers a login and
        // returns true to consume the event; any other action returns false so the default editor
        // handling still runs.
        if (id == R.id.login || id == EditorInfo.IME_NULL) {
            activity.attemptLogin();
            return true;
        }
        return false;
    }
}
