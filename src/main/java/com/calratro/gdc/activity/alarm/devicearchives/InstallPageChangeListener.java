package com.calratro.gdc.activity.alarm.devicearchives;

import android.support.v4.view.ViewPager;

/**
 * 路线页切换监听：切换本身无需处理，各路线页在 setUserVisibleHint 中自行显示地图、补做失败的路线规划
 */
class InstallPageChangeListener implements ViewPager.OnPageChangeListener {
    final InstallPositionActivity activity;

    InstallPageChangeListener(InstallPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
