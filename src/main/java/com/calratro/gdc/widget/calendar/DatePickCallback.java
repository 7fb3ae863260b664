/*
 * Takes a date picked in DatePopView, writes it to the DateView button, closes the popup if it
 * exists, then runs the panel's hide hook.
 */
package com.calratro.gdc.widget.calendar;

class DatePickCallback implements DatePopView.DateChangeListener {

    final DateView dateView;

    DatePickCallback(DateView dateView) {
        this.dateView = dateView;
    }

    @Override
    public void onDateChanged(String day, String year, String month) {
        // Both parts are parsed as integers and padded, so month "3" and day "7" show as 03/07;
        // text that is not a number throws NumberFormatException.
        dateView.dateButton.setText(String.format("%02d/%02d",Integer.parseInt(month),Integer.parseInt(day)));
        if (dateView.popupWindow != null)
            dateView.popupWindow.dismiss();

        dateView.onPopupHidden();
    }
}
