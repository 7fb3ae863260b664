/*
 * Forwards each tab reload event from BaseTabActivity straight to the alarm fragment's onRefresh.
 */
package com.calratro.gdc.fragment.fire.power.safe;

import com.calratro.gdc.activity.base.BaseTabActivity;

 class AlarmRefreshListener implements BaseTabActivity.ReloadListener {
		final Fragment_Alarm4FirePower fragment;
		AlarmRefreshListener(Fragment_Alarm4FirePower fragment) {
			this.fragment = fragment;
		}
		@Override
		public void onTabReload() {
			fragment.onRefresh();
		}
	}
