/*
 * Forwards every a() call to the static Fragment_MessageCenterSystemNotice.loadDataFor, passing
 * the stored fragment and LOADMORE, so paging for the system notice list runs through that
 * fragment.
 */
package com.calratro.gdc.activity.alarm.messagecenter.fragment;

import com.chanven.lib.cptr.loadmore.j;
import com.calratro.gdc.vo.LoadDataType;

class SystemNoticeLoadMoreListener
        implements j {
    final Fragment_MessageCenterSystemNotice fragment;

    SystemNoticeLoadMoreListener(Fragment_MessageCenterSystemNotice fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        Fragment_MessageCenterSystemNotice.loadDataFor(fragment, LoadDataType.LOADMORE);
    }
}
