/*
 * Forwards the pull-to-refresh callback to the alarm fragment's onRefresh, which reloads the first
 * page.
 */
package com.calratro.gdc.fragment.supplydistribution;

import com.chanven.lib.cptr.loadmore.n;

class PullRefreshListener implements n.a {
    final Fragment_Alarm4SupplyPower fragment;

    PullRefreshListener(Fragment_Alarm4SupplyPower fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.onRefresh();
    }
}
