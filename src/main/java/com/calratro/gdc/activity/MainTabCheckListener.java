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
            if (checkedId == R.id.rbtnDay) {
                activity.setTitle("日报");
                activity.getDayPicker().reset();
                activity.getDayBar().setExpanded(false);
                activity.getDayBar().setVisibility(View.VISIBLE);
                activity.getMonthPicker().hidePopup();
                activity.getMonthPicker().setVisibility(View.GONE);
            } else if (checkedId == R.id.rbtnMonth) {
                activity.setTitle("月报");
                activity.getDayBar().collapse();
                activity.getDayBar().setVisibility(View.GONE);
                activity.getMonthPicker().setVisibility(View.VISIBLE);
                WheelMain wheelMain = activity.getMonthPicker().getWheelMain();
                activity.loadMonthReport(wheelMain.getYear(), wheelMain.getMonth());
            }
        }
    }

}
