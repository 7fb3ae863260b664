/*
 * Commits the wheel's current year and month: it notifies the view's listener, updates the button
 * text, then closes the popup.
 */
package com.calratro.gdc.widget.wheel;

import android.view.View;

import com.android.third.widget.wheelview.WheelMain;

class ConfirmClickListener implements android.view.View.OnClickListener {

    final WheelDateView dateView;

    ConfirmClickListener(WheelDateView dateView) {
        this.dateView = dateView;
    }


    @Override
    public void onClick(View paramView) {
        WheelMain wheel = dateView.getWheel();
        if (dateView.listener != null)
            dateView.listener.onDateSelected(wheel.getYear(), wheel.getMonth());
        dateView.updateDateText(wheel.getYear(),
                wheel.getMonth());

        if (dateView.popup != null)
            dateView.popup.dismiss();
        // hidePopup runs after dismiss so that PopupLifecycle content gets its hide callback; the
        // null check covers a popup that has not been created yet.
        dateView.hidePopup();
    }
}
