/*
 * Ends the warning fragment's swipe refresh animation through the WarningLoadCallback that posts
 * it after loading.
 */
package com.calratro.gdc.fragment.fire.power.device;

class StopWarningRefreshRunnable implements Runnable {
    final WarningLoadCallback owner;

    StopWarningRefreshRunnable(WarningLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.fragment.swipeLayout.setRefreshing(false);
    }
}
