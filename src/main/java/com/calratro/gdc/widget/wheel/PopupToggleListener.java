/*
 * Click handler that toggles the WheelDateView popup; setButtonClickable(false) installs it on the
 * date button.
 */
package com.calratro.gdc.widget.wheel;

import android.view.View;

class PopupToggleListener implements android.view.View.OnClickListener {
    final WheelDateView dateView;

    PopupToggleListener(WheelDateView dateView) {
        this.dateView = dateView;
    }

    @Override
    public void onClick(View paramView) {
        dateView.togglePopup();
    }

}
