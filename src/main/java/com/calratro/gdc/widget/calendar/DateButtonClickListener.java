/*
 * Sends a click on the date button to DateView.togglePopup, which opens or closes the date panel.
 */
package com.calratro.gdc.widget.calendar;

import android.view.View;

class DateButtonClickListener implements View.OnClickListener {
    final DateView dateView;

    DateButtonClickListener(DateView dateView) {
        this.dateView = dateView;
    }

    @Override
    public void onClick(View v) {
        dateView.togglePopup();
    }
}
