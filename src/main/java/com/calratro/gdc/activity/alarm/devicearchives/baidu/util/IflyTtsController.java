/*
 * A singleton wrapper over the iFlytek SpeechSynthesizer that plays queued text one item at a
 * time. speak appends to pending and posts message 2 to IflyTtsHandler, which starts the next item
 * only when nothing is speaking. IflyTtsListener clears speaking when an utterance completes and
 * posts message 1 to pull the next item. As a result, pending, speaking and synthesizer are shared
 * state across these three classes.
 */
package com.calratro.gdc.activity.alarm.devicearchives.baidu.util;

import android.content.Context;
import android.os.Handler;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.LinkedList;

public class IflyTtsController implements TtsPlayback {
	
	public static IflyTtsController instance = null;
	private final String appId = "YOUR_IFLYTEK_APP_ID";

	Context context;
	SpeechSynthesizer synthesizer;
	boolean speaking = false;
	NaviTtsListener listener;
	LinkedList<String> pending = new LinkedList<String>();
	
	private final int playMessage = 1;
	private final int textMessage = 2;
	Handler handler = new IflyTtsHandler(this);
	
	/**
	 * The instance is built on first use; on later calls the context argument is ignored.
	 */
	public static IflyTtsController getInstance(Context context) {
		if (instance == null)
			instance = new IflyTtsController(context);
		return instance;
	}
	
	private IflyTtsController(Context context) {
		// The static instance holds only the application context, so it does not pin an Activity.
		this.context = context.getApplicationContext();
		// The utility is registered with the app id before the synthesizer is created.
		SpeechUtility.createUtility(this.context, SpeechConstant.APPID + "=" + appId);
		if (synthesizer == null)
			createSynthesizer();
	}
	
	final void createSynthesizer() {
		synthesizer = SpeechSynthesizer.createSynthesizer(context, new IflyInitListener(this));
	}
	
	@Override
	public void init() {
		// Call this before speaking so that the voice and speech parameters apply to later
		// utterances.
		synthesizer.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan"); 
		synthesizer.setParameter(SpeechConstant.SPEED, "55");//设置语速
		synthesizer.setParameter(SpeechConstant.VOLUME, "tts_volume");//设置合成音量
		synthesizer.setParameter(SpeechConstant.PITCH, "tts_pitch");//设置语调
	}
	
	@Override
	public boolean isSpeaking() {
		return speaking;
	}

	@Override
	public void setListener(NaviTtsListener listener) {
		this.listener = listener;
	}

	@Override
	public void speak(String text) {
		// Queue first, then notify the handler, so the handler sees the new text when it checks
		// pending.
		if (pending != null)
			pending.addLast(text);
		handler.obtainMessage(textMessage).sendToTarget();
	}
	
	@Override
	public void stop() {
		// Drops queued text and the current utterance, and resets speaking so the next speak can
		// start at once.
		if (pending != null)
			pending.clear();
		if (synthesizer != null)
			synthesizer.stopSpeaking();
		speaking = false;
	}
	
	@Override
	public void shutdown() {
		if (pending != null)
			pending.clear();
		if (synthesizer != null)
			synthesizer.destroy();
		// Clearing the instance makes the next getInstance build a fresh synthesizer.
		instance = null;
	}
}
