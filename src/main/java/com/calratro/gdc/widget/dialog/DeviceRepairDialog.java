/*
 * Shows a centered dialog with a title, a device name and type, repair, upkeep, check and
 * real-time buttons, and a dismiss button, all handled by one onClick. create chooses the themed
 * or default constructor and either blocks cancelling or attaches the given cancel listener. The
 * text setters write into views found while the superclass constructor ran, and they return the
 * dialog so calls chain. onClick dismisses for the dismiss button, then passes every click to the
 * listener from setClickListener, which tells buttons apart by view id.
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

public class DeviceRepairDialog extends BaseDialog implements OnClickListener {

    private TextView title;
    private TextView deviceName;
    private TextView deviceType;
    private Button repairButton;
    private Button upkeepButton;
    private Button checkButton;
    private Button realTimeButton;

    /**
     * Gets each click after the dismiss check; while null, only the dismiss button has an effect.
     */
    private View.OnClickListener clickListener;

    public DeviceRepairDialog(Context context) {
        super(context);
    }

    public DeviceRepairDialog(Context context, int theme) {
        super(context, theme);
    }

    public static DeviceRepairDialog create(Context context, int themeResId, DialogInterface.OnCancelListener cancelable) {
        DeviceRepairDialog instance;
        // 0 means no theme resource, so the plain constructor is chosen.
        if (themeResId != 0) {
            instance = new DeviceRepairDialog(context, themeResId);
        } else {
            instance = new DeviceRepairDialog(context);
        }

        // With no listener, the dialog ignores back presses and outside taps and closes only
        // through dismiss.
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
        View viewDialog = inflater.inflate(R.layout.dialog_device_repair, null);
        title = viewDialog.findViewById(R.id.tvDialogTitle);
        deviceName = viewDialog.findViewById(R.id.tvDeviceName);
        deviceType = viewDialog.findViewById(R.id.tvDeviceType);

        repairButton = viewDialog.findViewById(R.id.btnRepair);
        // The dialog itself is the click listener for all four action buttons and the dismiss
        // button.
        repairButton.setOnClickListener(this);
        upkeepButton = viewDialog.findViewById(R.id.btnUpkeep);
        upkeepButton.setOnClickListener(this);
        checkButton = viewDialog.findViewById(R.id.btnCheck);
        checkButton.setOnClickListener(this);

        realTimeButton = viewDialog.findViewById(R.id.btnRealTimeMon);
        realTimeButton.setOnClickListener(this);

        viewDialog.findViewById(R.id.ibtnDialogDismiss).setOnClickListener(this);

        return viewDialog;
    }

    public DeviceRepairDialog setTitle(String title) {
        if (this.title != null) {
            this.title.setText(title);
        }
        return this;
    }

    public DeviceRepairDialog setRepairText(String text) {
        if (this.repairButton != null) {
            this.repairButton.setText(text);
        }
        return this;
    }

    public DeviceRepairDialog setUpkeepText(String text) {
        if (this.upkeepButton != null) {
            this.upkeepButton.setText(text);
        }
        return this;
    }

    public DeviceRepairDialog setDeviceName(String deviceName) {
        // A missing view makes the call a no-op that still returns the dialog.
        if (this.deviceName != null) {
            this.deviceName.setText(deviceName);
        }
        return this;
    }

    public DeviceRepairDialog setDeviceType(String deviceType) {
        if (this.deviceType != null) {
            this.deviceType.setText(deviceType);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dismissing does not stop forwarding; the listener receives the dismiss click too.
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
