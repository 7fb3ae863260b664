/*
 * Ends the device list's swipe refresh animation, reaching the layout through the owning load
 * callback that posts it.
 */
package com.calratro.gdc.fragment.fire.power.device;

class StopRefreshRunnable implements Runnable {
    private final DeviceListLoadCallback owner;

    StopRefreshRunnable(DeviceListLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.fragment.swipeLayout.setRefreshing(false);
    }
}
