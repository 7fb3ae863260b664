/*
 * Closes the WheelDateView popup without changing the selected date, then calls hidePopup so that
 * PopupLifecycle content is told it is hidden.
 */
package com.calratro.gdc.widget.wheel;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
    final WheelDateView dateView;

    DismissClickListener(WheelDateView dateView) {
        this.dateView = dateView;
    }


    @Override
    public void onClick(View paramView) {
        dateView.popup.dismiss();
        dateView.hidePopup();

    }

}
