/*
 * Runnable posted by DeviceListCallback.onFinished; it turns off the list fragment's swipe-refresh
 * spinner when it runs.
 */
package com.calratro.gdc.fragment.supplydistribution.device;

/**
 * 列表停止刷新
 */
class DeviceListRefreshStop implements Runnable {
	
	final DeviceListCallback listCallback;
	
	DeviceListRefreshStop(DeviceListCallback listCallback) {
		this.listCallback = listCallback;
	}
	
	@Override
	public void run() {
		listCallback.listFragment.swipeLayout.setRefreshing(false);
	}
}
