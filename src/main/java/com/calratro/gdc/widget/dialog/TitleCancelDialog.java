/*
 * Shows a centered dialog with a title, a message and, by default, a single cancel button. The
 * confirm button stays hidden until setConfirmText shows it and restyles cancel with a left gap, a
 * white rounded background and the list title color. Cancel dismisses the dialog and confirm does
 * not, but both clicks go on to the listener from setClickListener. create either blocks
 * cancelling or attaches the given cancel listener, as the other dialogs do.
 */
package com.calratro.gdc.widget.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calratro.gdc.R;
import com.android.third.util.ViewUtil;

/**
 * 描述：带标题、消息及确认/取消按钮的 dialog
 */

public class TitleCancelDialog extends BaseDialog implements OnClickListener {

    private TextView title;
    private TextView message;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * While null, confirm does nothing and cancel only dismisses.
     */
    private View.OnClickListener clickListener;

    public TitleCancelDialog(Context context) {
        super(context);
    }

    public TitleCancelDialog(Context context, int theme) {
        super(context, theme);
    }

    public static TitleCancelDialog create(Context context, int themeResId, DialogInterface.OnCancelListener cancelable) {
        TitleCancelDialog instance;
        if (themeResId != 0) {
            instance = new TitleCancelDialog(context, themeResId);
        } else {
            instance = new TitleCancelDialog(context);
        }

        // Without a listener, back and outside taps are ignored, and only cancel or a dismiss call
        // closes the dialog.
        if (cancelable == null) {
            instance.setCanceledOnTouchOutside(false);
            instance.setCancelable(false);
        } else {
            instance.setOnCancelListener(cancelable);
        }

        return instance;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected View createContentView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View viewDialog = inflater.inflate(R.layout.dialog_common_title_cancel, null);
        title = viewDialog.findViewById(R.id.tvDialogTitle);
        message = viewDialog.findViewById(R.id.tvDialogMessage);
        confirmButton = viewDialog.findViewById(R.id.btnConfirm);
        confirmButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(this);
        cancelButton = viewDialog.findViewById(R.id.btnCancel);
        // The cast requires the cancel button's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
        // No margin while cancel is the only button; setConfirmText adds a 15 dp left margin once
        // confirm appears.
        layoutParams.setMargins(0, 0, 0, 0);
        cancelButton.setOnClickListener(this);
        return viewDialog;
    }

    public TitleCancelDialog setTitle(String title) {
        if (this.title != null) {
            this.title.setText(title);
        }
        return this;
    }

    public TitleCancelDialog setMessage(String message) {
        if (this.message != null) {
            this.message.setText(message);
        }
        return this;
    }

    public TitleCancelDialog setMessageColor(int color) {
        if (this.message != null) {
            this.message.setTextColor(color);
        }
        return this;
    }

    public TitleCancelDialog setCancelText(String text) {
        if (this.cancelButton != null) {
            this.cancelButton.setText(text);
        }
        return this;
    }

    public TitleCancelDialog setConfirmText(String text) {
        // Showing confirm is tied to setting its text, and each call reapplies the same margin and
        // style to cancel.
        if (this.confirmButton != null) {
            this.confirmButton.setText(text);
            this.confirmButton.setVisibility(View.VISIBLE);
            if (this.cancelButton != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
                // ViewUtil.dip2px turns 15 dp into pixels for this context.
                layoutParams.setMargins(ViewUtil.dip2px(getContext(), 15.0f), 0, 0, 0);
                cancelButton.setBackgroundResource(R.drawable.btn_roundedcorners_white_style);
                cancelButton.setTextColor(ContextCompat.getColor(getContext(), R.color.list_title));
            }
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Confirm is only forwarded, so the listener has to dismiss the dialog itself if needed.
        if (v.getId() == R.id.btnCancel) {
            dismiss();
        }
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
}
