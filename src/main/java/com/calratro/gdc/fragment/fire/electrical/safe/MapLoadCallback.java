/*
 * Relays the install-position map load to the alarm fragment through the owning
 * AlarmActionListener. It shows a loading message when ready, a toast with any error message, and
 * dismisses progress when finished.
 */
package com.calratro.gdc.fragment.fire.electrical.safe;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.util.InstallCallback;

class MapLoadCallback implements InstallCallback {
	final AlarmActionListener owner;

	MapLoadCallback(AlarmActionListener owner) {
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
