/*
 * Forwards its single callback straight to the check fragment's onRefresh, with no checks of its
 * own.
 */
package com.calratro.gdc.activity.alarm.messagecenter.fragment;

class CheckRefreshListener implements com.chanven.lib.cptr.loadmore.n.a {

	final Fragment_MessageCenterCheck	fragment;

	CheckRefreshListener(Fragment_MessageCenterCheck fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.onRefresh();
	}

}
