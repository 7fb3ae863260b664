/*
 * Forwards its single callback straight to the alarm fragment's onRefresh, with no checks of its
 * own.
 */
package com.calratro.gdc.activity.alarm.messagecenter.fragment;

class AlarmRefreshListener implements com.chanven.lib.cptr.loadmore.n.a {

	final Fragment_MessageCenterAlarm	fragment;

	AlarmRefreshListener(Fragment_MessageCenterAlarm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.onRefresh();
	}

}
