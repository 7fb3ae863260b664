/*
 * Switches the main screen between day and month reports when a radio button is checked, but only
 * while the current fragment is the web view fragment.
 */
package com.calratro.gdc.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.android.third.widget.wheelview.WheelMain;
import com.calratro.gdc.R;
import com.calratro.gdc.fragment.Fragment_Webview;

/**
 * 日报/月报切换监听器
 */
class MainTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final MainActivity activity;

    MainTabCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(activity.currentFragment != null && activity.currentFragment instanceof Fragment_Webview) {
            // Day mode refreshes the date popup and swaps the month picker out for the date view,
            // closing any open popup of each first.
            if (checkedId == R.id.rbtnDay) {
                activity.setTitle("日报");
                activity.getDatePopView().refresh();
                activity.getDateView().dismissPopup();
                activity.getDateView().setVisibility(View.VISIBLE);
                activity.getQueryMonthView().dismissIfShowing();
                activity.getQueryMonthView().setVisibility(View.GONE);
            } else if (checkedId == R.id.rbtnMonth) {
                activity.setTitle("月报");
                activity.getDateView().dismissPopup();
                activity.getDateView().setVisibility(View.GONE);
                activity.getQueryMonthView().setVisibility(View.VISIBLE);
                // Month mode loads the report right away for whatever year and month the wheel
                // currently holds, with no wait for a new selection.
                WheelMain wheelMain = activity.getQueryMonthView().getWheel();
                activity.loadMonthReport(wheelMain.getYear(), wheelMain.getMonth());
            }
        }
    }

}
