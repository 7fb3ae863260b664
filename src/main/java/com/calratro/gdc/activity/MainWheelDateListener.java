/*
 * Loads the month report for the year and month picked on the wheel date view, passing both values
 * straight through to the main activity.
 */
package com.calratro.gdc.activity;

import com.calratro.gdc.widget.wheel.WheelDateView;

/**
 * 日历滚动监听器
 */
class MainWheelDateListener implements WheelDateView.OnDateSelectedListener {

    final MainActivity activity;

    MainWheelDateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(int year, int month) {
        activity.loadMonthReport(year, month);
    }

}
