/*
 * Forwards every a() call to the repair fragment's loadData with LOADMORE, so that fragment alone
 * decides how more rows are fetched.
 */
package com.calratro.gdc.activity.alarm.messagecenter.fragment;

import com.chanven.lib.cptr.loadmore.j;
import com.calratro.gdc.vo.LoadDataType;

class RepairLoadMoreListener
        implements j {
    final Fragment_MessageCenterRepair fragment;

    RepairLoadMoreListener(Fragment_MessageCenterRepair fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.loadData(LoadDataType.LOADMORE);
    }
}
