/*
 * Forwards its single callback to the alarm fragment's onRefresh and keeps no state of its own.
 */
package com.calratro.gdc.fragment.fire.power.safe;

 class RefreshListener implements com.chanven.lib.cptr.loadmore.n.a {
		final Fragment_Alarm4FirePower fragment;
		RefreshListener(Fragment_Alarm4FirePower fragment) {
			this.fragment = fragment;
		}

		@Override
		public void a() {
			fragment.onRefresh();
		}
	}
