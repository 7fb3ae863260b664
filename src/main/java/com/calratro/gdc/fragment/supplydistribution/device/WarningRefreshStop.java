/*
 * Runnable posted 500 ms after a warning batch finishes; it turns off the warning fragment's
 * swipe-refresh spinner.
 */
package com.calratro.gdc.fragment.supplydistribution.device;

/**
 * 列表停止刷新
 */
class WarningRefreshStop implements Runnable {
	
	final WarningDataCallback warningCallback;
	
	WarningRefreshStop(WarningDataCallback warningCallback) {
		this.warningCallback = warningCallback;
	}
	
	@Override
	public void run() {
		warningCallback.warningFragment.swipeLayout.setRefreshing(false);
	}
}
