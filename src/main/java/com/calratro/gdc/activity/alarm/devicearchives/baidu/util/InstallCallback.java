/*
 * Receives the result of an install-position request; DeviceInstallHelper reports failures through
 * onError with a readable message.
 */
package com.calratro.gdc.activity.alarm.devicearchives.baidu.util;

public interface InstallCallback {

	void onReady();
	
	void onError(String errorMsg);
	
	void onFinished();
}
