package com.calratro.gdc.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.notifytimer.CallbackTask;

public class MessageService extends Service {

	public static final String ALARM_WARNING_ACTION = "com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline";
	public static final String REPAIR_ACTION = "com.calratro.gdc.service.MessageBroad.Repair";
	public static final String CHANGE_ACTION = "com.calratro.gdc.service.MessageBroad.Change";
	
	private CallbackTask monitor;
	
	/**
	 * This monitor checks DataSynService, while DataSynService's monitor checks this service, so
	 * either one brings the other back if it stops.
	 */
	private void startMonitor(){
		if(this.monitor == null){
			this.monitor = new CallbackTask(getApplicationContext(), 1L, new DataSynServiceWatchdog(MessageService.this));
		}else{
			this.monitor.start();
		}
	}

	/**
	 * Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every call, so repeated
	 * start commands replace its extras rather than adding new ones.
	 */
	protected void showForegroundNotification(Class<?> targetActivity) {
		Intent intent = new Intent(this, targetActivity);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,  intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setContentTitle(getString(R.string.app_name))
			   .setContentText("让设备管理变得更简单")
			   .setContentInfo("进入")
			   .setWhen(0)
			   .setSmallIcon(R.drawable.icon_noti_runing)
			   .setDefaults(Notification.DEFAULT_LIGHTS)
			   .setAutoCancel(false)
			   .setPriority(Notification.PRIORITY_MAX)
			   .setOngoing(true)
			   .setContentIntent(pendingIntent);
		
		Notification notification = builder.build();
		notification.ledOnMS = 1;
		// Puts the service in the foreground for as long as it runs; onDestroy removes both the
		// foreground state and this notification.
		startForeground(-1, notification);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onDestroy() {
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startMonitor();
		showForegroundNotification(MainActivity.class);
		return super.onStartCommand(intent, Service.START_FLAG_REDELIVERY, startId);
	}
}
