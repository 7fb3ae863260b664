/*
 * Turns off the ledger's pull-to-refresh spinner. DeviceQueryCallback posts it after a query ends.
 */
package com.calratro.gdc.activity.deviceinspect;

/**
 * 停止刷新动画的线程任务
 */
class RefreshStopRunnable implements Runnable {

    private final DeviceQueryCallback parent;

    RefreshStopRunnable(DeviceQueryCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.swipeLayout.setRefreshing(false);
    }
}
