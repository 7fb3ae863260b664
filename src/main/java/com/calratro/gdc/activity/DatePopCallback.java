/*
 * When the date popup reports a change, the three strings it passes are ignored; the date is read
 * back through datePopView.formatDate() and submitted to the web view activity.
 */
package com.calratro.gdc.activity;

import com.calratro.gdc.widget.calendar.DatePopView;

class DatePopCallback implements DatePopView.DateChangeListener{
    final WebviewActivity activity;

    DatePopCallback(WebviewActivity webviewactivity) {
        activity = webviewactivity;
    }
    @Override
    public void onDateChanged(String s, String s1, String s2) {
        activity.submitDate(activity.datePopView.formatDate());
    }
}
