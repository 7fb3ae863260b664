/*
 * Called after each item is spoken, with the number of items still queued.
 */
package com.calratro.gdc.activity.alarm.devicearchives.baidu.util;

public interface NaviTtsListener {
	
	public void onSpeechFinished(int remain);
}
