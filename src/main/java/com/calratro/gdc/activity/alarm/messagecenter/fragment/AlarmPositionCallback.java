/*
 * Mirrors the install-position lookup on the alarm fragment: a loading message when ready, a toast
 * with the error text on failure, and the progress dismissed when finished.
 */
package com.calratro.gdc.activity.alarm.messagecenter.fragment;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.util.InstallCallback;

class AlarmPositionCallback implements InstallCallback {

	final AlarmItemClickHandler owner;
	
	AlarmPositionCallback(AlarmItemClickHandler owner){
		this.owner = owner;
	}
	
	@Override
	public void onReady() {
		owner.fragment.showLoadingMessage(owner.fragment.getString(R.string.load_ing));
	}

	@Override
	public void onError(String message) {
		owner.fragment.showToast(message);
	}

	@Override
	public void onFinished() {
		owner.fragment.dismissProgress();
	}
}
