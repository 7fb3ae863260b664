/*
 * Runnable that DeviceListLoadCallback.onFinished posts; it switches off the fragment's
 * swipe-layout refresh animation through the callback's fragment field.
 */
package com.calratro.gdc.fragment.fire.electrical.device;

/**
 * 刷新控件停止刷新动画
 */
class DeviceStopRefreshTask implements Runnable {

    /**
     * 所属的数据加载回调
     */
    final DeviceListLoadCallback callback;

    /**
     * 构造方法
     *
     * @param dlc
     */
    DeviceStopRefreshTask(DeviceListLoadCallback dlc) {
        this.callback = dlc;
    }

    @Override
    public void run() {
        // 刷新控件停止刷新动画
        this.callback.fragment.swipeLayout.setRefreshing(false);
    }

}
