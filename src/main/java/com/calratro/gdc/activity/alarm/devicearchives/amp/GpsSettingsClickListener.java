/*
 * Dialog click handler: when the positive button is pressed (which == -1,
 * DialogInterface.BUTTON_POSITIVE), it opens the system location-source settings screen from the
 * navigation activity. A failure to launch is only printed.
 */
package com.calratro.gdc.activity.alarm.devicearchives.amp;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class GpsSettingsClickListener implements DialogInterface.OnClickListener {
	private final NavigationByAmapActivity activity;

	GpsSettingsClickListener(NavigationByAmapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (-1 == which) {
			try {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
