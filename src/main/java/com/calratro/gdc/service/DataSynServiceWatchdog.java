package com.calratro.gdc.service;

import android.content.Intent;

import com.android.third.util.DebugUtil;
import com.calratro.gdc.notifytimer.CallbackTask;
import com.calratro.gdc.util.ServiceUtil;

/**
 * Runs on MessageService's monitor ticks and starts DataSynService whenever it is not running.
 */
class DataSynServiceWatchdog implements CallbackTask.Callback {

    final MessageService service;

    DataSynServiceWatchdog(final MessageService service) {
        super();
        this.service = service;
    }

    @Override
    public void onTick() {
    	// Exceptions are caught here, so a failed check or start never leaves onTick.
    	try {
			if(!ServiceUtil.isServiceRunning(this.service, "com.calratro.gdc.service.DataSynService")){
				Intent intent = new Intent(this.service, DataSynService.class);
				this.service.startService(intent);
				DebugUtil.error("DataSynService", "Start DataSynService");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
