/*
 * Keeps its owning IflyTtsController and receives the synthesizer's init result, ignoring every
 * return code.
 */
package com.calratro.gdc.activity.alarm.devicearchives.baidu.util;

import com.iflytek.cloud.InitListener;

class EngineInitListener implements InitListener {
	
	final IflyTtsController owner;
	
	EngineInitListener(IflyTtsController owner) {
		this.owner = owner;
	}
	
	@Override
	public void onInit(int retCode) {
	}
}
