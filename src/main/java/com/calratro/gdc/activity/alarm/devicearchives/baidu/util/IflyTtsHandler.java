/*
 * Runs on the Looper it was created on and serializes playback. Message 2 means new text was
 * queued and forwards to message 1 only when idle; message 1 pops the oldest pending text and
 * starts synthesis, setting speaking first so a second message 1 cannot start an overlapping
 * utterance.
 */
package com.calratro.gdc.activity.alarm.devicearchives.baidu.util;

import android.os.Handler;
import android.os.Message;

class IflyTtsHandler extends Handler {
	
	final IflyTtsController owner;
	
	IflyTtsHandler(IflyTtsController owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1: // play the next queued text
			synchronized (owner.synthesizer) {
				if (owner.speaking == false && owner.synthesizer != null && owner.pending.size() > 0) {
					owner.speaking = true;
					// FIFO order: the first item queued is spoken first.
					String text = owner.pending.removeFirst();
					if (owner.synthesizer == null)
						owner.createSynthesizer();
					owner.synthesizer.startSpeaking(text, new IflyTtsListener(this));
				}
			}
			break;
		case 2: // new text queued
			if (owner.speaking == false)
				owner.handler.obtainMessage(1).sendToTarget();
			break;
		}
	}
}
