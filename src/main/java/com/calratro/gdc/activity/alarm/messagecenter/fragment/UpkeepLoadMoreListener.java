/*
 * Forwards every a() call to the static Fragment_MessageCenterUpkeep.loadDataFor with the stored
 * fragment and LOADMORE, routing paging requests for the upkeep list through that fragment.
 */
package com.calratro.gdc.activity.alarm.messagecenter.fragment;

import com.chanven.lib.cptr.loadmore.j;
import com.calratro.gdc.vo.LoadDataType;

class UpkeepLoadMoreListener
        implements j {
    final Fragment_MessageCenterUpkeep fragment;

    UpkeepLoadMoreListener(Fragment_MessageCenterUpkeep fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        Fragment_MessageCenterUpkeep.loadDataFor(fragment, LoadDataType.LOADMORE);
    }
}
