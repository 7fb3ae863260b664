/*
 * Synthesis callbacks for one utterance; they reach the controller through the handler's owner
 * field. The progress, buffer and resume callbacks keep speaking set. onSpeakBegin and onCompleted
 * also push the playing state to AMapNavi.setTtsPlaying.
 */
package com.calratro.gdc.activity.alarm.devicearchives.baidu.util;

import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

class IflyTtsListener implements SynthesizerListener {
	
	final IflyTtsHandler owner;
	
	IflyTtsListener(IflyTtsHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
		owner.owner.speaking = true;
	}

	@Override
	public void onCompleted(SpeechError error) {
		// Runs whether or not an error occurred. It sets speaking to false, passes that false to
		// AMapNavi, then posts message 1 so the next queued text can play.
		AMapNavi.setTtsPlaying(owner.owner.speaking = false);
		owner.owner.handler.obtainMessage(1).sendToTarget();
		// remain is the size of pending at this point, which does not include the item that just
		// finished.
		if (owner.owner.listener != null)
			owner.owner.listener.onSpeechFinished(owner.owner.pending.size());
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
	}

	@Override
	public void onSpeakBegin() {
		AMapNavi.setTtsPlaying(owner.owner.speaking = true);
	}

	@Override
	public void onSpeakPaused() {
	}

	@Override
	public void onSpeakProgress(int percent, int beginPos, int endPos) {
		owner.owner.speaking = true;
	}

	@Override
	public void onSpeakResumed() {
		owner.owner.speaking = true;
	}
}
