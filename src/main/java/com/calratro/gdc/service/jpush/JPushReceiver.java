package com.calratro.gdc.service.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.messagecenter.AlarmCenterActivity;
import com.calratro.gdc.util.MessageSettingPrefs;
import com.calratro.gdc.util.RingtoneHelper;
import com.calratro.gdc.vo.MessageType;
import com.calratro.gdc.vo.commuData.JpushMsgVo;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
	
	private String TAG = "JPushReceiver";
	private NotificationManager messageNotificatioManager = null;
	private NotificationCompat.Builder mBuilder;
	private SimpleDateFormat sdf;
	/**
	 * Runs for every message, so each notification starts from a fresh builder with no settings
	 * left from the last one.
	 */
	private void init(Context context){
		messageNotificatioManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(context);
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
	}
	private void notificationMsg(Context context, JpushMsgVo vo, Class<?> c){
		Intent intent = new Intent(context, c);
		intent.putExtra("key_notifies", vo);
		// The message time truncated to its low 32 bits serves as both request code and
		// notification id. A later message with the same value replaces the earlier notification
		// and its extras. A null time throws here.
		PendingIntent pIntent = PendingIntent.getActivity(context, vo.getTime().intValue(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Types not listed below keep this default icon; ALARM and WARNING share one icon.
		int iconId = R.drawable.gdc;
		if (vo.getMtype() == MessageType.ALARM) {
			iconId = R.drawable.ic_noti_alarm;
		} else if (vo.getMtype() == MessageType.WARNING) {
			iconId = R.drawable.ic_noti_alarm;
		} else if (vo.getMtype() == MessageType.REPAIR) {
			iconId = R.drawable.ic_noti_repair;
		} else if (vo.getMtype() == MessageType.UPKEEP) {
			iconId = R.drawable.ic_noti_upkeep;
		} else if (vo.getMtype() == MessageType.SYSTEM) {
			iconId = R.drawable.ic_noti_system;
		} else if (vo.getMtype() == MessageType.CHECK) {
			iconId = R.drawable.ic_noti_check;
		}
		//获取当前消息提醒声音的位置
		int audioPosition = BFactoryHelper.getBFactory().getBean(MessageSettingPrefs.class).loadSettings().getAudioPosition();
		Uri uri = null;
		// -1 selects the system default notification sound; any other value is a position passed
		// to RingtoneHelper.
		if(audioPosition == -1){//系统默认
			// Uses the application context when one exists and otherwise falls back to the
			// receiver's context.
			if(context.getApplicationContext() != null){
				uri = RingtoneManager.getActualDefaultRingtoneUri(context.getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
			}else{
				uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
			}
		}else{
			if(context.getApplicationContext() != null){
				uri = RingtoneHelper.getInstance(context.getApplicationContext()).getRingtoneUri(RingtoneManager.TYPE_NOTIFICATION, audioPosition);
			}else{
				uri = RingtoneHelper.getInstance(context).getRingtoneUri(RingtoneManager.TYPE_NOTIFICATION, audioPosition);
			}
		}
		mBuilder.setContentTitle(vo.getTitle())
			.setContentText(vo.getContent())
			.setWhen(vo.getTime())
			.setSmallIcon(iconId)
			.setAutoCancel(true)
			.setPriority(Notification.PRIORITY_DEFAULT)
			.setOngoing(false)
			.setSound(uri, AudioManager.STREAM_NOTIFICATION)
			.setContentIntent(pIntent);
		Notification notification = mBuilder.build();
		// 通过通知管理器来发起通知
		messageNotificatioManager.notify(vo.getTime().intValue(), notification);
	}
	private void processCustomMessage(Context context, Bundle bundle) {
		init(context);
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		bundle.getString(JPushInterface.EXTRA_EXTRA);
		JpushMsgVo vo = null;
		if(StringUtils.isNotBlank(message)){
			try {
				// The payload may be an object or an array. Only the first element of an array is
				// used. A parse failure leaves vo null, so neither the broadcast nor the
				// notification is sent.
				final Object obj = JSON.parse(message);
				if(obj instanceof JSONObject){
					vo = JSONObject.parseObject(message, JpushMsgVo.class);
				}else if(obj instanceof JSONArray){
					List<JpushMsgVo> voList = JSONArray.parseArray(message, JpushMsgVo.class);
					if(voList != null && voList.size() > 0){
						vo = voList.get(0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(vo != null){
				// The in-app broadcast goes out before the system notification is built.
				sendBroadcast(context, vo);
				notificationMsg(context, vo, AlarmCenterActivity.class);
			}
		}
	}

	private void sendBroadcast(Context context, JpushMsgVo vo){
		// The action name depends on the type: a type of 2 gives
		// "com.calratro.gdc.received.message.jpush_2", so listeners must register for each type
		// separately.
		Intent intentMesgsCount = new Intent("com.calratro.gdc.received.message.jpush_" + vo.getType());
		intentMesgsCount.putExtra("key_notifies", vo);
		context.sendBroadcast(intentMesgsCount);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundle.toString());
		
		// Only custom messages are handled; every other JPush action is just logged.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);
		} 
	}
}
