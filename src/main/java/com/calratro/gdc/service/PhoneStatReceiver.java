package com.calratro.gdc.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.DebugUtil;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;
import com.calratro.gdc.util.ServiceUtil;

/**
 * android 编程之开机自启动
 */
public class PhoneStatReceiver extends BroadcastReceiver {
	
	private String tag = PhoneStatReceiver.class.getSimpleName();
	
	/**
	 * If the token is blank, nothing starts. If the preferences throw, the error is only printed
	 * and the service is still started.
	 */
	private void startMessageServiceIfNeeded(Context context){
		try {
			PreferUtil prefs = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
			String token = prefs.getString("token", "");
			if(StringUtils.isBlank(token)){
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The class name must match MessageService's fully qualified name; after a rename this
			// check never finds it and a new start is sent every time.
			if(!ServiceUtil.isServiceRunning(context, "com.calratro.gdc.service.MessageService")){
				context.startService(new Intent(context, MessageService.class));
				DebugUtil.error(tag, "Start MessageService");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// These branches only log. Every broadcast, including unlisted actions, goes on to the
		// start check.
		if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){
			 DebugUtil.debug(tag, "手机开机了~~");
		}else if(Intent.ACTION_USER_PRESENT.equals(intent.getAction())){
			DebugUtil.debug(tag, "ACTION_USER_PRESENT~~");
		}else if("com.calratro.gdc.service.destroy".equals(intent.getAction())){
			DebugUtil.debug(tag, "gdc.service.destroy~~");
		}
		startMessageServiceIfNeeded(context);
	}
}
