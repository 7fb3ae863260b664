/*
 * Forwards every a() call unchanged to onRefresh of the system notice fragment it holds, with no
 * state besides that reference.
 */
package com.calratro.gdc.activity.alarm.messagecenter.fragment;

import com.chanven.lib.cptr.loadmore.n;

class SystemNoticeRefreshListener
        implements n.a {
    final Fragment_MessageCenterSystemNotice fragment;

    SystemNoticeRefreshListener(Fragment_MessageCenterSystemNotice fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.onRefresh();
    }
}
