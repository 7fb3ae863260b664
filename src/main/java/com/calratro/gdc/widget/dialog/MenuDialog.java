/*
 * Shows a centered menu of nine buttons whose clicks go unchanged to the listener passed to
 * create; this class does not close the dialog on a button click. Back, outside taps and taps on
 * the root view around the buttons cancel it and report to the optional cancel listener. The
 * static field keeps the dialog that create built most recently.
 */
package com.calratro.gdc.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.calratro.gdc.R;

/**
 * 描述：Menu Dialog
 */

public class MenuDialog extends BaseDialog implements OnClickListener {
    /**
     * Replaced on every create call; earlier dialogs are not tracked.
     */
    private static MenuDialog instance = null;
    private View.OnClickListener clickListener;

    public MenuDialog(Context context) {
        super(context);
    }

    public MenuDialog(Context context, int theme) { super(context, theme); }

    /**
     * A themeResId of 0 uses the unthemed constructor; clickListener may be null.
     */
    public static MenuDialog create(Context context, int themeResId, View.OnClickListener clickListener, DialogInterface.OnCancelListener cancelable) {
        if (themeResId != 0) {
            instance = new MenuDialog(context, themeResId);
        } else {
            instance = new MenuDialog(context);
        }

        instance.setClickListener(clickListener);
        // Always cancelable here, whether or not a cancel listener is given.
        instance.setCanceledOnTouchOutside(true);
        instance.setCancelable(true);

        if (cancelable != null) {
            instance.setOnCancelListener(cancelable);
        }

        return instance;
    }

    @Override
    protected View createContentView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View viewDialog = inflater.inflate(R.layout.dialog_index_menu_all_sprinkler, null);
        // Buttons handle their own taps, so only taps on the root outside them reach
        // CancelClickListener and cancel the menu.
        viewDialog.setOnClickListener(new CancelClickListener(this));
        viewDialog.findViewById(R.id.btnFireElectricalFire).setOnClickListener(this);
        viewDialog.findViewById(R.id.btnFirePower).setOnClickListener(this);
        viewDialog.findViewById(R.id.btnFireAlarm).setOnClickListener(this);
        viewDialog.findViewById(R.id.btnSprayExtinguishing).setOnClickListener(this);
        viewDialog.findViewById(R.id.btnFoamFireFighting).setOnClickListener(this);
        viewDialog.findViewById(R.id.btnFireProofDoor).setOnClickListener(this);
        viewDialog.findViewById(R.id.btnSmokeControl).setOnClickListener(this);
        viewDialog.findViewById(R.id.btnFireArchives).setOnClickListener(this);
        viewDialog.findViewById(R.id.btnFirePump).setOnClickListener(this);
        return viewDialog;
    }


    @Override
    public void onClick(View v) {
        // A null listener makes button taps do nothing.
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
