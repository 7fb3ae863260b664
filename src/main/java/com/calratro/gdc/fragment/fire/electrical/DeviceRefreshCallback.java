/*
 * Reloads the reminding page of a Fragment_Device4ElectricalFire whenever the hosting tab activity
 * reports a tab resume.
 */
package com.calratro.gdc.fragment.fire.electrical;

import com.calratro.gdc.activity.base.BaseTabActivity;
import com.calratro.gdc.fragment.fire.electrical.device.Fragment_Device_Warning4ElectricalFire;

class DeviceRefreshCallback implements BaseTabActivity.ResumeListener {

    final Fragment_Device4ElectricalFire fragment;

    DeviceRefreshCallback(Fragment_Device4ElectricalFire fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabResume() {
        try {
            // Page 0 is the reminding tab by the order set in initViewPager; any failure,
            // including a null pagerAdapter, is printed and reported instead of thrown.
            Fragment_Device_Warning4ElectricalFire fragmentDeviceWarning = (Fragment_Device_Warning4ElectricalFire) fragment.pagerAdapter.getPage(0);
            fragmentDeviceWarning.loadData();
        }catch (Exception e){
            e.printStackTrace();
            fragment.logCrash("Fragment_Device_remindingDataUpdate", e);
        }
    }

}
