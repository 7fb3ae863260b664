/*
 * Forwards every a() call unchanged to onRefresh of the repair fragment it was built with, keeping
 * no state besides that reference.
 */
package com.calratro.gdc.activity.alarm.messagecenter.fragment;

import com.chanven.lib.cptr.loadmore.n;

class RepairRefreshListener
        implements n.a {
    final Fragment_MessageCenterRepair fragment;

    RepairRefreshListener(Fragment_MessageCenterRepair fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.onRefresh();
    }
}
