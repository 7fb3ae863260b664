/*
 * Collects a six-digit code. Keys from a custom number keyboard fill the first empty field, and
 * delete clears the last filled one. When the sixth field fills, the keyboard is disabled and
 * SubmitRunnable is posted 100 ms later to join the digits and hand them to the PasswordListener.
 * Dismissing, including through the close button, clears all fields and the error prompt. The
 * window keeps BaseDialog's bottom gravity.
 */
package com.calratro.gdc.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.widget.CustomNumberKeyboardView;

public class PasswordDialog extends BaseDialog implements View.OnClickListener, CustomNumberKeyboardView.OnKeyboardListener {

    /**
     * create stores the newest dialog here; setError returns this field, which is the receiver
     * only for the dialog from the latest create.
     */
    private static PasswordDialog instance = null;

    private TextView title;
    /**
     * Package-private so SubmitRunnable can read the digits, the keyboard and the listener.
     */
    EditText passwordInput1;
    EditText passwordInput2;
    EditText passwordInput3;
    EditText passwordInput4;
    EditText passwordInput5;
    EditText passwordInput6;

    CustomNumberKeyboardView keyboard;

    PasswordListener listener;

    /**
     * Bound to the looper of the thread that constructs the dialog, and that looper runs the
     * delayed submit.
     */
    private Handler handler = new Handler();
    public PasswordDialog(Context context) {
        super(context);
    }

    public PasswordDialog(Context context, int theme) {
        super(context, theme);
    }

    public static PasswordDialog create(Context context, int themeResId) {
        if (themeResId != 0) {
            instance = new PasswordDialog(context, themeResId);
        } else {
            instance = new PasswordDialog(context);
        }
        // Back closes the dialog; outside taps do not.
        instance.setCanceledOnTouchOutside(false);
        instance.setCancelable(true);

        return instance;
    }

    public static PasswordDialog create(Context context) {
        return create(context, 0);
    }

    /**
     * Also hides the error, so a dialog shown again starts blank.
     */
    private void clearInputs() {
        passwordInput1.setText("");
        passwordInput2.setText("");
        passwordInput3.setText("");
        passwordInput4.setText("");
        passwordInput5.setText("");
        passwordInput6.setText("");
        setError("");
    }

    @Override protected View createContentView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View viewDialog = inflater.inflate(R.layout.dialog_password_switch, null);
        ((ImageButton) viewDialog.findViewById(R.id.ibtnDialogClose)).setOnClickListener(this);
        title = viewDialog.findViewById(R.id.tvErrorPrompt);
        passwordInput1 = viewDialog.findViewById(R.id.etPwd1);
        passwordInput2 = viewDialog.findViewById(R.id.etPwd2);
        passwordInput3 = viewDialog.findViewById(R.id.etPwd3);
        passwordInput4 = viewDialog.findViewById(R.id.etPwd4);
        passwordInput5 = viewDialog.findViewById(R.id.etPwd5);
        passwordInput6 = viewDialog.findViewById(R.id.etPwd6);
        keyboard = viewDialog.findViewById(R.id.viewKeyboard);
        keyboard.setOnKeyboardListener(this);

        return viewDialog;
    }

    public PasswordDialog setError(String msg) {
        if (this.title != null) {
            // INVISIBLE rather than GONE keeps the prompt's space, so the fields do not move when
            // an error shows.
            if (StringUtils.isBlank(msg)) {
                this.title.setText("");
                this.title.setVisibility(View.INVISIBLE);
            } else {
                this.title.setText(msg);
                this.title.setVisibility(View.VISIBLE);
            }
        }
        return instance;
    }

    // Removes the last entered digit
    @Override public void onDelete() {
        // Scans from the sixth field down, so the latest digit goes first; with every field empty,
        // nothing changes.
        if (StringUtils.isNotBlank(passwordInput6.getText().toString())) {
            passwordInput6.setText("");
        } else if (StringUtils.isNotBlank(passwordInput5.getText().toString())) {
            passwordInput5.setText("");
        } else if (StringUtils.isNotBlank(passwordInput4.getText().toString())) {
            passwordInput4.setText("");
        } else if (StringUtils.isNotBlank(passwordInput3.getText().toString())) {
            passwordInput3.setText("");
        } else if (StringUtils.isNotBlank(passwordInput2.getText().toString())) {
            passwordInput2.setText("");
        } else if (StringUtils.isNotBlank(passwordInput1.getText().toString())) {
            passwordInput1.setText("");
        }
    }

    public void setPasswordListener(PasswordListener listener) {
        this.listener = listener;
    }

    // Fills the first empty field; once all six are filled the password is submitted
    @Override public void onInput(CharSequence text) {
        // Example: with digits 4 and 7 entered, fields one and two are taken and the next key
        // lands in field three; keys pressed after all six are full are ignored.
        if (StringUtils.isBlank(passwordInput1.getText().toString())) {
            passwordInput1.setText(text);
        } else if (StringUtils.isBlank(passwordInput2.getText().toString())) {
            passwordInput2.setText(text);
        } else if (StringUtils.isBlank(passwordInput3.getText().toString())) {
            passwordInput3.setText(text);
        } else if (StringUtils.isBlank(passwordInput4.getText().toString())) {
            passwordInput4.setText(text);
        } else if (StringUtils.isBlank(passwordInput5.getText().toString())) {
            passwordInput5.setText(text);
        } else if (StringUtils.isBlank(passwordInput6.getText().toString())) {
            passwordInput6.setText(text);
            keyboard.setEnabled(false);
            // SubmitRunnable enables the keyboard again before calling the listener.
            handler.postDelayed(new SubmitRunnable(this), 100);
        }
    }

    @Override public void dismiss() {
        super.dismiss();
        // Clearing runs after the superclass dismiss, so the fields are emptied on every dismiss
        // path, cancel included.
        clearInputs();
    }

    @Override
    public void onClick(View v) {
        // Closing here never calls the password listener.
        if (v.getId() == R.id.ibtnDialogClose) {
            dismiss();
        }
    }

    public interface PasswordListener {
        void onPasswordComplete(String value);
    }
}
