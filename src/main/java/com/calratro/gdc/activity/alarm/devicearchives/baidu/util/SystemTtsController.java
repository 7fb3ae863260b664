/*
 * A singleton over Android TextToSpeech that implements the same TtsPlayback contract as the
 * iFlytek controller. Instead of keeping its own list, it leaves queuing to the platform engine
 * through QUEUE_ADD. getInstance uses double-checked locking on the class. shutdown stops the
 * engine, releases it and clears the instance. The utterance callbacks are empty, so the listener
 * is stored here but never called by this class.
 */
package com.calratro.gdc.activity.alarm.devicearchives.baidu.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

/**
 * The four-argument TextToSpeech.speak used below exists only from API 21, which is why the NewApi
 * lint check is suppressed.
 */
@SuppressLint("NewApi")
public class SystemTtsController extends UtteranceProgressListener
	implements TextToSpeech.OnUtteranceCompletedListener, TtsPlayback {

	private static SystemTtsController instance;

	private Context context;
	TextToSpeech tts;
	/**
	 * Speech is on by default; when false, speak does nothing.
	 */
	boolean enabled = true;
	NaviTtsListener listener = null;
	
    public static SystemTtsController getInstance(Context context) {
    	if (instance == null) {
    		synchronized (SystemTtsController.class) {
    			if (instance == null)
    				instance = new SystemTtsController(context);
    		}
    	}
        return instance;
    }

	private SystemTtsController(Context context) {
		this.context = context.getApplicationContext();
		tts = new TextToSpeech(this.context, new TtsInitListener(this));
	}
	
	@Override
	public void setListener(NaviTtsListener listener) {
		this.listener = listener;
	}

	@Override
	public void init() {
	}
	
	@Override
	public void speak(String text) {
		// QUEUE_ADD appends to whatever the engine is already saying; the null bundle and null
		// utterance id mean no per-utterance tracking.
		if (enabled && tts != null)
			tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
	}
	
	@Override
	public void stop() {
		if (tts != null)
			tts.stop();
	}
	
	@Override
	public void onDone(String utteranceId) {
	}

	@Override
	public void onError(String utteranceId) {
	}

	@Override
	public void onStart(String utteranceId) {
	}

	@Override
	public void onUtteranceCompleted(String utteranceId) {
	}
	
	@Override
	public void shutdown() {
		// Stops speech before releasing the engine, so nothing keeps playing after shutdown.
		stop();
		if (tts != null)
			tts.shutdown();
		instance = null;
	}
	
	@Override
	public boolean isSpeaking() {
		// Asks the engine directly instead of keeping a flag, unlike the iFlytek controller.
		return tts.isSpeaking();
	}
}
