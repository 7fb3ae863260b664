/*
 * Shows the chosen date as a transparent button in a horizontal LinearLayout and opens a
 * DatePopView in a PopupWindow below it. setPopView must be called first: it creates the button,
 * makes a click on the panel's calendar view close it, and adds the DatePickCallback that writes
 * the picked date back. Until then dateButton is null and the text methods throw
 * NullPointerException. togglePopup creates the window on first use, sized to the screen values
 * read in init. The package-private popupWindow and dateButton are shared with the listener
 * classes. togglePopup, dismissPopup, DatePickCallback and DateViewClickListener each follow
 * dismiss with onPopupHidden.
 */
package com.calratro.gdc.widget.calendar;

import android.content.Context;
import android.graphics.Color;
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

import com.calratro.gdc.R;

import java.lang.reflect.Method;

/**
 * 一个日期小部件，又一个导航点击打开日期选择窗口。
 *
 */
public class DateView extends LinearLayout implements PopupWindow.OnDismissListener {

    /**
     * A fixed view id given to the date button.
     */
    private static final int BUTTON_ID = 11;

    private Context context;
    PopupWindow popupWindow;
    TextView dateButton;
    private int screenWidth;
    private int screenHeight;
    private DatePopView popView;

    public DateView(Context context) {
        super(context);
        init(context);
    }

    public DateView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // read screen size
        readScreenSize();
        // we set orientation to horizontal
        this.setOrientation(HORIZONTAL);
    }

    /**
     * 设置弹出的日期选择视图，并添加日期按钮
     *
     */
    public void setPopView(DatePopView popView) {

        this.popView = popView;

        if (this.context != null) {
            // the popupView need this to dismiss the date choose panel
            popView.findViewById(R.id.viewCalendar).setOnClickListener(new DateViewClickListener(this));

            // set the call back listener
            popView.addListener(new DatePickCallback(this));

            // now we add the date text holder
            dateButton = new Button(this.context);
            dateButton.setId(BUTTON_ID);
            // The button starts with the panel's current month and day as MM/dd; a month or day
            // that is not numeric throws NumberFormatException.
            dateButton.setText(String.format("%02d/%02d",
                    Integer.parseInt(popView.getMonth()),
                    Integer.parseInt(popView.getDay())));
            dateButton.setBackgroundColor(Color.parseColor("#00000000"));
            dateButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            dateButton.setTextColor(Color.parseColor("#FFFFFF"));
            dateButton.setGravity(Gravity.CENTER);
            dateButton.setOnClickListener(new DateButtonClickListener(this));
            // set layout
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.addView(dateButton, layoutParams);
        }
    }

    final void togglePopup() {

        if (popupWindow == null) {
            // Built once and reused, so later toggles only show or hide it. Its size is the full
            // screen size stored by readScreenSize.
            popupWindow = new PopupWindow(popView, screenWidth, screenHeight);

            // set animation
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);

            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
        }

        if (!popupWindow.isShowing()) {
            showPopup();
        } else {
            popupWindow.dismiss();
            onPopupHidden();

        }
    }

    private void showPopup() {

        if (popView instanceof PopupLifecycle) {
            popView.onPopupShow();
        }

        // Sets the content again only when popView has been replaced since the window was built.
        if (popupWindow.getContentView() != popView) {
            popupWindow.setContentView(popView);
        }

        // Anchored at this view's lower-left corner with no offset.
        popupWindow.showAsDropDown(this, 0, 0);
    }

    final void onPopupHidden() {
        if (popView instanceof PopupLifecycle) {
            popView.onPopupHide();
        }
    }

    @Override
    public void onDismiss() {
    }

    /**
     * On SDK 13 it reads the height through the reflected getRealHeight, on 14 to 16 through
     * getRawHeight, and otherwise from heightPixels. If reflection fails, screenHeight stays 0.
     */
    private void readScreenSize() {
        int sdk = android.os.Build.VERSION.SDK_INT;
        DisplayMetrics dm = new DisplayMetrics();

        Display display = (((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());

        display.getMetrics(dm);
        // Metrics不为null
        if (dm != null) {
            screenWidth = dm.widthPixels;
            if (sdk >= 13 && sdk <= 16) {
                if (sdk == 13) {
                    try {
                        Method getRealHeight = display.getClass().getMethod("getRealHeight");
                        screenHeight = (Integer) getRealHeight.invoke(display);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (sdk > 13) {
                    try {
                        Method getRawHeight = display.getClass().getMethod("getRawHeight");
                        screenHeight = (Integer) getRawHeight.invoke(display);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                screenHeight = dm.heightPixels;
            }
        }
        System.out.println(screenWidth + "\t" + screenHeight);
    }


    /**
     * 获得PopupView。注意：可能为null!
     * <p>
     */
    public DatePopView getPopView() {
        return popView;
    }


    /**
     * Closes the popup only if it is showing, then always sets the text.
     */
    public void dismissAndSetText(View view, String data) {
        dismissPopup();
        dateButton.setText(data);
    }

    public void setDateText(String value) {
        dateButton.setText(value);
    }

    /**
     * 设置日期按钮的点击
     *
     * @param isEnabled true: 不可点击, false: 可点击
     */
    public void setClickEnabled(boolean isEnabled) {
        // The flag works in reverse, as its Javadoc states. The true branch clears the listener
        // set in setPopView. The false branch puts a DateButtonToggleListener in its place, which
        // toggles the same way.
        if (isEnabled) {
            dateButton.setOnClickListener(null);
        } else {
            dateButton.setOnClickListener(new DateButtonToggleListener(this));
        }
    }

    public String getDateText() {
        return dateButton.getText().toString();
    }

    /**
     * Returns true only when a showing popup was closed by this call.
     */
    public boolean dismissPopup() {
        if (isPopupShowing()) {
            popupWindow.dismiss();
            onPopupHidden();
            return true;
        }
        return false;
    }


    public boolean isPopupShowing() {
        // False before the first toggle, because the window does not exist yet.
        return (popupWindow != null) && popupWindow.isShowing();
    }

}
