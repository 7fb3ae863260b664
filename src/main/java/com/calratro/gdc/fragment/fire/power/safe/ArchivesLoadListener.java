/*
 * Shows progress feedback on the alarm fragment, reached through the parent button listener, while
 * the install-position lookup runs. onReady shows a loading message, onError shows the given
 * message as a toast, and onFinished dismisses the progress.
 */
package com.calratro.gdc.fragment.fire.power.safe;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.util.InstallCallback;

 class ArchivesLoadListener implements InstallCallback {
		final AlarmButtonClickListener parent;
		ArchivesLoadListener(AlarmButtonClickListener parent) {
			this.parent = parent; 
		}
		@Override
		public void onReady() {
			parent.fragment.showLoadingMessage(parent.fragment.getString(R.string.load_ing));
		}
		@Override
		public void onError(String msg) { parent.fragment.showToast(msg); }
		@Override
		public void onFinished() {
			parent.fragment.dismissProgress();
		}
	}
