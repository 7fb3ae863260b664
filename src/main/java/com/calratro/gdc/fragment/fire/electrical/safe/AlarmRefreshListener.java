/*
 * Reloads the alarm fragment through its onRefresh whenever the tab activity asks its tabs to
 * reload.
 */
package com.calratro.gdc.fragment.fire.electrical.safe;

import com.calratro.gdc.activity.base.BaseTabActivity;

class AlarmRefreshListener implements BaseTabActivity.ReloadListener {
	final Fragment_Alarm4ElectricalFire fragment;

	AlarmRefreshListener(Fragment_Alarm4ElectricalFire fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTabReload() {
		fragment.onRefresh();
	}
}
