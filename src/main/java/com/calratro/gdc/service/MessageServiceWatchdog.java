package com.calratro.gdc.service;

import android.content.Intent;

import com.android.third.util.DebugUtil;
import com.calratro.gdc.notifytimer.CallbackTask;
import com.calratro.gdc.util.ServiceUtil;

/**
 * Runs on DataSynService's monitor ticks and starts MessageService whenever it is not running.
 */
class MessageServiceWatchdog implements CallbackTask.Callback {

    final DataSynService service;

    MessageServiceWatchdog(final DataSynService service) {
        super();
        this.service = service;
    }

    @Override
    public void onTick() {
    	// Exceptions are caught here, so a failed check or start never leaves onTick.
    	try {
			if(!ServiceUtil.isServiceRunning(this.service, "com.calratro.gdc.service.MessageService")){
				Intent intent = new Intent(this.service, MessageService.class);
				this.service.startService(intent);
				DebugUtil.error("MessageService", "Start MessageService");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
