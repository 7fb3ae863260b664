/*
 * Shows the selected year and month on a transparent button and, on click, drops a popup below
 * itself that holds a WheelMain view. The screen size is measured at construction and used to size
 * the popup, which togglePopup creates on first use. setWheel must run before the popup or text
 * methods are used, because it supplies the popup content and creates the button. The click
 * listeners in this package share the popup field and call back into togglePopup, updateDateText
 * and hidePopup, and each of their dismiss calls is followed by hidePopup.
 */
package com.calratro.gdc.widget.wheel;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.third.widget.wheelview.WheelMain;
import com.calratro.gdc.R;
import com.calratro.gdc.widget.calendar.PopupLifecycle;

import java.lang.reflect.Method;

public class WheelDateView extends LinearLayout implements PopupWindow.OnDismissListener{

    private static final int buttonId = 11;

    /**
     * Package-private so the click listeners can dismiss it; it stays null until the first
     * togglePopup.
     */
    PopupWindow popup;
    private Context context;
    private View popupContent;
    private TextView dateButton;
    private WheelMain wheel;
    /**
     * Set by measureScreen; it stays 0 if the reflective lookup fails on API 13 to 16.
     */
    private int popupHeight;
    private int popupWidth;

    public WheelDateView(Context paramContext) {
        super(paramContext);
        init(paramContext);
    }

    public WheelDateView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init(paramContext);
    }


    private void init(Context paramContext) {
        this.context = paramContext;
        this.measureScreen();

        setOrientation(LinearLayout.HORIZONTAL);
    }

    final void updateDateText(int year, int month) {
        // The month is zero-padded to two digits after the year and a slash, so month 3 renders as
        // 03.
        setDisplayText(String.format("%1$s/%2$02d", year, month));
    }

    private void setDisplayText(String paramString) {
        // dateButton exists only after setWheel, so setWheel must already have run.
        dateButton.setText(paramString);
    }

    final void togglePopup() {
        if (popup == null) {
            // Built on first use from the setWheel content and the screen size measured at
            // construction.
            popup = new PopupWindow(popupContent, popupWidth, popupHeight);
            popup.setAnimationStyle(R.style.PopupWindowAnimation);
            popup.setFocusable(false);
            popup.setOutsideTouchable(true);
        }
        if (!popup.isShowing()) {
            //弹出层不显示
           showPopup();
        }
        else {
            popup.dismiss();
            hidePopup();
        }
    }



    private void showPopup() {
		// Content that implements PopupLifecycle is told before the window appears.
		if (popupContent instanceof PopupLifecycle)
			((PopupLifecycle) popupContent).onPopupShow();

        // Re-attaches the current content when setWheel has since swapped in a different WheelMain
        // view.
        if (popup.getContentView() != popupContent) {
			popup.setContentView(popupContent);
		}

        // Anchored directly below this view with no offset.
        popup.showAsDropDown(this, 0, 0);
    }

    final void hidePopup() {
		if (popupContent instanceof PopupLifecycle)
            ((PopupLifecycle) popupContent).onPopupHide();
    }


    @SuppressWarnings("deprecation")
    private void measureScreen() {

        // The height source depends on the API level. Below 13 or above 16, heightPixels is used;
        // on 13, the Display's getRealHeight is called by reflection; on 14 to 16, getRawHeight is
        // called. For example, SDK 15 skips the first two branches and takes getRawHeight.
        int sdkNumber = Build.VERSION.SDK_INT;
        DisplayMetrics dm = new DisplayMetrics();
        Display localDisplay = ((WindowManager) this.context
                .getSystemService("window")).getDefaultDisplay();
        localDisplay.getMetrics(dm);
        if (dm != null) {
            //Screen width (in pixels)
            popupWidth = dm.widthPixels;
            //Screen height (in pixels)
            if ((sdkNumber < 13) || (sdkNumber > 16)) {
                this.popupHeight = dm.heightPixels;
            }
            else if (sdkNumber == 13) {
                try {
                    Method localMethod = localDisplay.getClass().getMethod("getRealHeight",  new Class[0]);
                    if (localMethod != null) {
                        this.popupHeight =  ((Integer) localMethod.invoke(localDisplay, (Object[]) null)).intValue() ;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                if (sdkNumber > 13) {
                    try {
                        Method localMethod = localDisplay.getClass().getMethod("getRawHeight", new Class[0]);
                        if (localMethod != null) {
                            this.popupHeight =  ((Integer) localMethod.invoke(localDisplay, (Object[]) null)).intValue() ;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        System.out.println(popupWidth+"\t"+popupHeight);
    }

    public WheelMain getWheel() {
        return this.wheel;
    }


    public void setWheel(WheelMain paramWheelMain) {
        // popupContent must be set before the findViewById lookups below.
        this.wheel = paramWheelMain;
        this.wheel.setScreenheight(this.popupHeight);
        this.popupContent = paramWheelMain.getView();

        if (context != null) {

            // Each button inside the wheel's layout is optional, and a missing id leaves that
            // action unwired.
            View dismissButton = this.popupContent
                    .findViewById(R.id.viewCalendar);

            if (dismissButton != null) {
                dismissButton
                        .setOnClickListener(new DismissClickListener(this));
            }

            View confirmButton = this.popupContent
                    .findViewById(R.id.btnConfirm);

            if (confirmButton != null)
                confirmButton
                        .setOnClickListener(new ConfirmClickListener(this));

            // The date button is created here rather than in init, so it appears only once a wheel
            // is set. It shows white 16sp text on a transparent background.
            dateButton = new Button(context);
            dateButton.setId(buttonId);
            dateButton.setBackgroundColor(Color.parseColor("#00000000"));
            dateButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            dateButton.setTextColor(Color.parseColor("#FFFFFF"));
            dateButton.setGravity(Gravity.CENTER);
            dateButton
                    .setOnClickListener(new ButtonToggleListener(this));

            LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            addView(dateButton, params);

            // Shows the wheel's initial year and month without notifying the listener.
            updateDateText(paramWheelMain.getYear(), paramWheelMain.getMonth());
        }
    }


    /**
     * Called by ConfirmClickListener with the chosen year and month; it may be null.
     */
    OnDateSelectedListener listener;

    /**
     * Sets the listener to be fired when a date is selected.
     * @param listener the DateSelectedListener
     */
    public void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setMonthAndRefresh(boolean isNext) {
        // The text is refreshed from the wheel afterwards, but the listener is not notified.
        this.wheel.setMonth(isNext);
        updateDateText(wheel.getYear(), wheel.getMonth());
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month);
    }

    public String getSelectedTime() {

        return wheel.getTime();
    }


    public void setButtonClickable(boolean isButtonClickable) {
        // a true argument removes the click listener, false restores the popup toggle
        if (isButtonClickable) {

            dateButton.setOnClickListener(null);

        } else {

            // Behaves the same as the ButtonToggleListener installed by setWheel.
            dateButton.setOnClickListener(new PopupToggleListener(this));

        }


    }

    public String getDateText() {
        return dateButton.getText().toString();
    }


    public boolean dismissIfShowing() {
        // isShowing checks for null, so this returns false before the popup has been created; true
        // means the popup was dismissed here.
        if (this.isShowing()) {
            this.popup.dismiss();
            hidePopup();
            return true;
        }
        return false;
    }


    public boolean isShowing() {
        return (popup != null) && popup.isShowing();
    }


    @Override
    public void onDismiss() {

    }

}
