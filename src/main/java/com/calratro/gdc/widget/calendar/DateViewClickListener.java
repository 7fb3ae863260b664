/*
 * Closes the DateView popup when the panel's calendar view is clicked, then runs the panel's hide
 * hook.
 */
package com.calratro.gdc.widget.calendar;

import android.view.View;

class DateViewClickListener implements View.OnClickListener {
    final DateView dateView;

    DateViewClickListener(DateView dateView) {
        this.dateView = dateView;
    }

    @Override
    public void onClick(View v) {
        dateView.popupWindow.dismiss();
        dateView.onPopupHidden();
    }
}
