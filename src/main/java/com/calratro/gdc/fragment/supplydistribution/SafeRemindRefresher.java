/*
 * Reloads the power-supply alarm page whenever its hosting tab resumes, by taking page 1 from the
 * safety fragment's pager adapter and calling its initData.
 */
package com.calratro.gdc.fragment.supplydistribution;

import com.calratro.gdc.activity.base.BaseTabActivity;

/**
 * 安全提醒数据刷新。
 */
class SafeRemindRefresher implements BaseTabActivity.ResumeListener {

    final Fragment_Safe safeFragment;

    SafeRemindRefresher(Fragment_Safe safeFragment) {
        this.safeFragment = safeFragment;
    }

    @Override
    public void onTabResume() {
        try {
            // Page 1 must hold a Fragment_Alarm4SupplyPower. Otherwise the exception is caught and
            // logged under the Fragment_Safe tag.
            Fragment_Alarm4SupplyPower fragmentAlarmPower = (Fragment_Alarm4SupplyPower) safeFragment
                    .pagerAdapter
                    .getPage(1);
            fragmentAlarmPower.initData();
        } catch (Exception e) {
            e.printStackTrace();
            safeFragment.logCrash("Fragment_Safe_remindingDataUpdate", e);
        }
    }
}
