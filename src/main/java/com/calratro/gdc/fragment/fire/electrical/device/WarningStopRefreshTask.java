/*
 * Runnable that WarningLoadCallback.onFinished posts; it switches off the swipe-layout refresh
 * animation through the callback's fragment.
 */
package com.calratro.gdc.fragment.fire.electrical.device;

class WarningStopRefreshTask implements Runnable {

    /**
     * 所属的数据加载回调
     */
    final WarningLoadCallback callback;

    /**
     * 构造方法
     *
     * @param dlc
     */
    WarningStopRefreshTask(WarningLoadCallback dlc) {
        this.callback = dlc;
    }

    @Override
    public void run() {
        // 刷新控件停止刷新动画
        this.callback.fragment.swipeLayout.setRefreshing(false);
    }

}
