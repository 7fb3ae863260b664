/*
 * Also opens or closes the date panel on click; DateView.setClickEnabled(false) installs it on the
 * date button.
 */
package com.calratro.gdc.widget.calendar;

import android.view.View;

class DateButtonToggleListener implements View.OnClickListener {

    final DateView dateView;

    DateButtonToggleListener(DateView dateView) {
        this.dateView = dateView;
    }

    @Override
    public void onClick(View v) {
        dateView.togglePopup();
    }
}
