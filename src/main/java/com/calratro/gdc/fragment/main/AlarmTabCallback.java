/*
 * Reloads the alarm fragment's data each time the host tab activity signals a tab reload.
 */
package com.calratro.gdc.fragment.main;

import com.calratro.gdc.activity.base.BaseTabActivity;

class AlarmTabCallback implements BaseTabActivity.ReloadListener {

    final Fragment_Alarm alarmFragment;
    AlarmTabCallback(Fragment_Alarm alarm){
        this.alarmFragment = alarm;
    }

    @Override
    public void onTabReload() {
        alarmFragment.loadData();
    }
}
