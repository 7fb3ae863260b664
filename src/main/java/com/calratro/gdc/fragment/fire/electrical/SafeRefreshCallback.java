/*
 * Refreshes the alarm page of a Fragment_Safe4ElectricalFire each time the hosting tab activity
 * reports a tab resume.
 */
package com.calratro.gdc.fragment.fire.electrical;

import com.calratro.gdc.activity.base.BaseTabActivity;
import com.calratro.gdc.fragment.fire.electrical.safe.Fragment_Alarm4ElectricalFire;

class SafeRefreshCallback implements BaseTabActivity.ResumeListener {

    final Fragment_Safe4ElectricalFire fragment;

    SafeRefreshCallback(Fragment_Safe4ElectricalFire fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabResume() {
        try {
            // Index 1 is the alarm tab by the order built in initViewPager; any exception here,
            // including a null pagerAdapter, is printed and reported rather than thrown.
            Fragment_Alarm4ElectricalFire fragmentAlarm = (Fragment_Alarm4ElectricalFire) fragment.pagerAdapter.getPage(1);
            fragmentAlarm.initData();
        }catch (Exception e){
            e.printStackTrace();
            fragment.logCrash("Fragment_Safe_remindingDataUpdate", e);
        }
    }

}
