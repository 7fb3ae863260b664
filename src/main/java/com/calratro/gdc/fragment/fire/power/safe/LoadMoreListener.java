/*
 * Forwards its single callback to the alarm fragment's loadList with LoadDataType.LOADMORE, using
 * the fragment reference it was given.
 */
package com.calratro.gdc.fragment.fire.power.safe;

import com.calratro.gdc.vo.LoadDataType;

 class LoadMoreListener implements com.chanven.lib.cptr.loadmore.j {
		final Fragment_Alarm4FirePower fragment;
		LoadMoreListener(Fragment_Alarm4FirePower fragment) {
			this.fragment = fragment;
		}
		@Override
		public void a() {
			fragment.loadList(LoadDataType.LOADMORE);
		}
	}
