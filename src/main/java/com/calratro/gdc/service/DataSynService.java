package com.calratro.gdc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calratro.gdc.notifytimer.CallbackTask;
import com.calratro.gdc.notifytimer.EmptyTask;

public class DataSynService extends Service {

	private EmptyTask syncManager;
	private CallbackTask monitor;
	
	/**
	 * Creates the monitor once per service instance; later start commands restart the existing one
	 * instead of stacking a second one.
	 */
	private void startMonitor(){
		if(this.monitor == null){
			this.monitor = new CallbackTask(getApplicationContext(), 1L, new MessageServiceWatchdog(DataSynService.this));
		}else{
			this.monitor.start();
		}
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onDestroy() {
		if(this.syncManager != null){
			this.syncManager.cancel();
		}
		super.onDestroy();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startMonitor();
		return super.onStartCommand(intent, Service.START_FLAG_REDELIVERY, startId);
	}
}
