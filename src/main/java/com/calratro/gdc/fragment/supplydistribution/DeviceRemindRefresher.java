/*
 * Reloads the device warning page whenever its hosting tab resumes, by taking page 0 from the
 * device fragment's pager adapter and calling its loadData.
 */
package com.calratro.gdc.fragment.supplydistribution;

import com.calratro.gdc.activity.base.BaseTabActivity;
import com.calratro.gdc.fragment.supplydistribution.device.Fragment_Device_Warning;

/**
 * 设备提醒数据刷新。
 */
class DeviceRemindRefresher implements BaseTabActivity.ResumeListener {

    final Fragment_Device deviceFragment;

    DeviceRemindRefresher(Fragment_Device deviceFragment) {
        this.deviceFragment = deviceFragment;
    }

    @Override
    public void onTabResume() {
        try {
            // Page 0 must be a Fragment_Device_Warning. A wrong type throws inside the try, and so
            // does a null page at loadData. Either exception is logged through logCrash instead of
            // escaping the tab.
            Fragment_Device_Warning fragmentWarning = (Fragment_Device_Warning) deviceFragment
                    .pagerAdapter
                    .getPage(0);
            fragmentWarning.loadData();
        } catch (Exception e) {
            e.printStackTrace();
            deviceFragment.logCrash("Fragment_Device_remindingDataUpdate", e);
        }
    }
}
