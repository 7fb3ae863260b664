/*
 * Reloads the day report whenever the date popup changes, ignoring the passed year, month and day
 * strings and reading the formatted date from the popup itself instead.
 */
package com.calratro.gdc.activity;

import com.calratro.gdc.widget.calendar.DatePopView;

/**
 * 日历选择监听器
 */
class MainDatePopListener implements DatePopView.DateChangeListener {

    final MainActivity activity;

    MainDatePopListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(String textYear, String textMonth, String textDay) {
        activity.loadDayReport(activity.getDatePopView().formatDate());
    }

}
