/*
 * Shows a centered dialog with a title, a device name and type, three action buttons and a dismiss
 * button, all handled by one onClick. create picks the themed or default constructor, then either
 * locks the dialog against cancelling or installs the given cancel listener. Setters fill the
 * views found during construction and return the dialog for chaining. onClick dismisses for the
 * dismiss button, then forwards every click, that one included, to the listener from
 * setClickListener, which tells buttons apart by view id.
 */
package com.calratro.gdc.widget.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.calratro.gdc.R;

/**
 * 描述：deviceInspect dialog
 */

public class DeviceInspectDialog extends BaseDialog implements OnClickListener {

    private TextView title;
    private TextView deviceName;
    private TextView deviceType;
    private Button normalButton;
    private Button feedbackButton;
    private Button realTimeButton;

    /**
     * Receives every button click after this class's own handling; while null, clicks other than
     * dismiss do nothing.
     */
    private View.OnClickListener clickListener;

    public DeviceInspectDialog(Context context) {
        super(context);
    }

    public DeviceInspectDialog(Context context, int theme) {
        super(context, theme);
    }

    public static DeviceInspectDialog create(Context context, int themeResId, DialogInterface.OnCancelListener cancelable) {
        DeviceInspectDialog instance;
        // A theme id of 0 selects the unthemed constructor.
        if (themeResId != 0) {
            instance = new DeviceInspectDialog(context, themeResId);
        } else {
            instance = new DeviceInspectDialog(context);
        }

        // Without a cancel listener, neither back nor outside taps close the dialog; only the
        // dismiss button or a dismiss call does.
        if (cancelable == null) {
            instance.setCanceledOnTouchOutside(false);
            instance.setCancelable(false);
        } else {
            // With a listener, the default cancel settings stay and each cancel is reported to it.
            instance.setOnCancelListener(cancelable);
        }

        return instance;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected View createContentView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View viewDialog = inflater.inflate(R.layout.dialog_device_inspect, null);
        title = viewDialog.findViewById(R.id.tvDialogTitle);
        deviceName = viewDialog.findViewById(R.id.tvDeviceName);
        deviceType = viewDialog.findViewById(R.id.tvDeviceType);

        normalButton = viewDialog.findViewById(R.id.btnNormal);
        normalButton.setOnClickListener(this);
        feedbackButton = viewDialog.findViewById(R.id.btnFeedback);
        feedbackButton.setOnClickListener(this);

        realTimeButton = viewDialog.findViewById(R.id.btnRealTimeMon);
        realTimeButton.setOnClickListener(this);

        viewDialog.findViewById(R.id.ibtnDialogDismiss).setOnClickListener(this);

        return viewDialog;
    }

    public DeviceInspectDialog setTitle(String title) {
        // This is null only if the layout lacks the id, and then the text is silently dropped.
        if (this.title != null) {
            this.title.setText(title);
        }
        return this;
    }

    public DeviceInspectDialog setNormalText(String text) {
        if (this.normalButton != null) {
            this.normalButton.setText(text);
        }
        return this;
    }

    public DeviceInspectDialog setFeedbackText(String text) {
        if (this.feedbackButton != null) {
            this.feedbackButton.setText(text);
        }
        return this;
    }

    public DeviceInspectDialog setDeviceName(String deviceName) {
        if (this.deviceName != null) {
            this.deviceName.setText(deviceName);
        }
        return this;
    }

    public DeviceInspectDialog setDeviceType(String deviceType) {
        if (this.deviceType != null) {
            this.deviceType.setText(deviceType);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dismiss comes first and the click is still forwarded, so the listener also hears about
        // the dismiss button.
        if (v.getId() == R.id.ibtnDialogDismiss) {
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
