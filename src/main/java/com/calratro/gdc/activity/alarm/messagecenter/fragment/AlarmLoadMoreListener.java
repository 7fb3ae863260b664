/*
 * Forwards its single callback to the alarm fragment as a load of the next page, using
 * LoadDataType.LOADMORE.
 */
package com.calratro.gdc.activity.alarm.messagecenter.fragment;

import com.calratro.gdc.vo.LoadDataType;

class AlarmLoadMoreListener implements com.chanven.lib.cptr.loadmore.j {

	final Fragment_MessageCenterAlarm	fragment;

	AlarmLoadMoreListener(Fragment_MessageCenterAlarm fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.loadData(
				LoadDataType.LOADMORE);
	}
}
