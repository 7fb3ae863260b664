/*
 * Forwards the list library's a() callback to the alarm fragment's onRefresh, reloading its data.
 */
package com.calratro.gdc.fragment.fire.electrical.safe;

class PullRefreshListener implements com.chanven.lib.cptr.loadmore.n.a {
	final Fragment_Alarm4ElectricalFire fragment;

	PullRefreshListener(Fragment_Alarm4ElectricalFire fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.onRefresh();
	}
}
