package com.calratro.gdc.fragment.fire.power;

import com.calratro.gdc.activity.base.BaseTabActivity;
import com.calratro.gdc.fragment.fire.power.device.Fragment_Device_Warning4FirePower;

/**
 * Refreshes the first pager page each time the host tab activity resumes.
 */
class DeviceWarningRefresher implements BaseTabActivity.ResumeListener {

    final Fragment_Device4FirePower fragment;

    DeviceWarningRefresher(Fragment_Device4FirePower fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabResume() {
        //刷新设备告警
        try {
            // A page not yet created throws here. The error is logged and the resume goes on.
            Fragment_Device_Warning4FirePower fragmentNew = (Fragment_Device_Warning4FirePower) fragment.pagerAdapter.getPage(0);
            fragmentNew.loadData();
        } catch (Exception e) {
            e.printStackTrace();
            fragment.logCrash("Fragment_Device_remindingDataUpdate", e);
        }
    }
}
