/*
 * Forwards every a() call unchanged to onRefresh of the upkeep fragment it was built with, keeping
 * no state besides that reference.
 */
package com.calratro.gdc.activity.alarm.messagecenter.fragment;

import com.chanven.lib.cptr.loadmore.n;

class UpkeepRefreshListener
        implements n.a {
    final Fragment_MessageCenterUpkeep fragment;

    UpkeepRefreshListener(Fragment_MessageCenterUpkeep fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.onRefresh();
    }
}
