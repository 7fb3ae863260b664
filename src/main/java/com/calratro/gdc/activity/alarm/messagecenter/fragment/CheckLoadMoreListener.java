/*
 * Forwards its single callback to the check fragment as a load of the next page, using
 * LoadDataType.LOADMORE.
 */
package com.calratro.gdc.activity.alarm.messagecenter.fragment;

import com.calratro.gdc.vo.LoadDataType;

class CheckLoadMoreListener implements com.chanven.lib.cptr.loadmore.j {

	final Fragment_MessageCenterCheck	fragment;

	CheckLoadMoreListener(Fragment_MessageCenterCheck fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.loadData(
				LoadDataType.LOADMORE);
	}
}
