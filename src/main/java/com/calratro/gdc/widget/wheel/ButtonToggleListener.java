/*
 * Click handler for the date button that opens the WheelDateView popup when it is hidden and
 * closes it when it is shown.
 */
package com.calratro.gdc.widget.wheel;

import android.view.View;

class ButtonToggleListener implements android.view.View.OnClickListener {
    final WheelDateView dateView;

    ButtonToggleListener(WheelDateView dateView) {
        this.dateView = dateView;
    }

    @Override
    public void onClick(View paramView) {
        dateView.togglePopup();
    }
}
