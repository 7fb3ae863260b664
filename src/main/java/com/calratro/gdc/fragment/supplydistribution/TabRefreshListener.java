/*
 * Refreshes the alarm list whenever the host tab activity reloads the tab, by calling the
 * fragment's onRefresh, which loads the first page again.
 */
package com.calratro.gdc.fragment.supplydistribution;

import com.calratro.gdc.activity.base.BaseTabActivity;

class TabRefreshListener implements BaseTabActivity.ReloadListener {
    final Fragment_Alarm4SupplyPower fragment;

    TabRefreshListener(Fragment_Alarm4SupplyPower fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabReload() {
        fragment.onRefresh();
    }
}
