/*
 * Answers the list library's a() callback by asking the alarm fragment to load data in LOADMORE
 * mode.
 */
package com.calratro.gdc.fragment.fire.electrical.safe;

import com.calratro.gdc.vo.LoadDataType;

class LoadMoreListener implements com.chanven.lib.cptr.loadmore.j {
	final Fragment_Alarm4ElectricalFire fragment;

	LoadMoreListener(Fragment_Alarm4ElectricalFire fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.loadData(LoadDataType.LOADMORE);
	}
}
