/*
 * Receives the synthesizer's init result; for any non-zero code it shows a short "speech synthesis
 * init failed" toast using the owner's application context.
 */
package com.calratro.gdc.activity.alarm.devicearchives.baidu.util;

import android.widget.Toast;

import com.iflytek.cloud.InitListener;

class IflyInitListener implements InitListener {
	
	final IflyTtsController owner;
	
	IflyInitListener(IflyTtsController owner) {
		this.owner = owner;
	}
	
	@Override
	public void onInit(int retCode) {
		if (retCode != 0) {
			Toast.makeText(owner.context, "语音合成初始化失败!", Toast.LENGTH_SHORT).show();
		}
	}
}
