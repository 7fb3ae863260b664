/*
 * On tab resume, reloads the alarm page of Fragment_Safe4FirePower by calling initData on its
 * second pager page.
 */
package com.calratro.gdc.fragment.fire.power;

import com.calratro.gdc.activity.base.BaseTabActivity;
import com.calratro.gdc.fragment.fire.power.safe.Fragment_Alarm4FirePower;

class SafeAlarmRefresher implements BaseTabActivity.ResumeListener {

    final Fragment_Safe4FirePower fragment;

    SafeAlarmRefresher(Fragment_Safe4FirePower fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabResume() {
        //刷新安全告警
        try {
            // Index 1 and the cast rely on the tab order in Fragment_Safe4FirePower. Any
            // exception, such as a failed cast, is printed and logged under a fixed key, and the
            // resume continues.
            Fragment_Alarm4FirePower fragmentNew = (Fragment_Alarm4FirePower) fragment.pagerAdapter.getPage(1);
            fragmentNew.initData();
        } catch (Exception e) {
            e.printStackTrace();
            fragment.logCrash("Fragment_Safe_remindingDataUpdate", e);
        }
    }
}
