/*
 * Reloads the alarm centre's newly selected tab. On each selection it asks the pager adapter for
 * that page's fragment, stores it as the activity's currentFragment, and calls onRefresh through
 * the fragment's concrete type. Scroll and scroll-state events are ignored. It shares
 * currentFragment with the activity, whose onFragmentStarted can also set that field.
 */
package com.calratro.gdc.activity.alarm.messagecenter;

import android.support.v4.view.ViewPager;

import com.calratro.gdc.activity.alarm.messagecenter.fragment.Fragment_MessageCenterAlarm;
import com.calratro.gdc.activity.alarm.messagecenter.fragment.Fragment_MessageCenterCheck;
import com.calratro.gdc.activity.alarm.messagecenter.fragment.Fragment_MessageCenterRepair;
import com.calratro.gdc.activity.alarm.messagecenter.fragment.Fragment_MessageCenterSystemNotice;
import com.calratro.gdc.activity.alarm.messagecenter.fragment.Fragment_MessageCenterUpkeep;
import com.calratro.gdc.fragment.base.BaseFragment;

class PageRefreshListener implements ViewPager.OnPageChangeListener {
    final AlarmCenterActivity activity;

    PageRefreshListener(AlarmCenterActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Refreshes the fragment of the selected page. Nothing happens while the pager has not yet
     * added that page.
     */
    @Override
    public void onPageSelected(int position) {
        //在tab切换时，调用currentFragment对应的下拉刷新方法
        activity.currentFragment = (BaseFragment) activity.pagerAdapter.getPage(position);
        // The adapter's result is stored before this check, so a page not yet created leaves
        // currentFragment null, replacing the fragment it held before.
        if (activity.currentFragment != null) {
            // Refresh is called through each concrete fragment type, one branch per tab. A new tab
            // type needs its own branch here, or selecting it stores the fragment without
            // refreshing it.
            if (activity.currentFragment instanceof Fragment_MessageCenterAlarm) {
                ((Fragment_MessageCenterAlarm) activity.currentFragment).onRefresh();
            } else if (activity.currentFragment instanceof Fragment_MessageCenterRepair) {
                ((Fragment_MessageCenterRepair) activity.currentFragment).onRefresh();
            } else if (activity.currentFragment instanceof Fragment_MessageCenterUpkeep) {
                ((Fragment_MessageCenterUpkeep) activity.currentFragment).onRefresh();
            } else if (activity.currentFragment instanceof Fragment_MessageCenterSystemNotice) {
                ((Fragment_MessageCenterSystemNotice) activity.currentFragment).onRefresh();
            } else if (activity.currentFragment instanceof Fragment_MessageCenterCheck) {
                ((Fragment_MessageCenterCheck) activity.currentFragment).onRefresh();
            }
        }
    }
}
