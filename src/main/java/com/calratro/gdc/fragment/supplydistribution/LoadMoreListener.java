/*
 * Forwards the load-more callback from the list's loading layout to the alarm fragment as a
 * LOADMORE load, which loadData drops while another load is running.
 */
package com.calratro.gdc.fragment.supplydistribution;

import com.chanven.lib.cptr.loadmore.j;
import com.calratro.gdc.vo.LoadDataType;

class LoadMoreListener implements j {
    final Fragment_Alarm4SupplyPower fragment;

    LoadMoreListener(Fragment_Alarm4SupplyPower fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.loadData(LoadDataType.LOADMORE);
    }
}
