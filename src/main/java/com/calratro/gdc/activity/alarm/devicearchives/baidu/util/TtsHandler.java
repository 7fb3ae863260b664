/*
 * Handles two message codes for the controller's queue of texts. Code 1 takes the text at the head
 * of the pending queue and speaks it through the current player. Code 2 posts code 1 only when
 * that player is not already speaking.
 */
package com.calratro.gdc.activity.alarm.devicearchives.baidu.util;

import android.os.Handler;
import android.os.Message;

class TtsHandler extends Handler {
    final TTSController controller;

    TtsHandler(TTSController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1: // 播放队列中的下一条
                // Does nothing when no player is set or the queue is empty. removeFirst consumes
                // the text, so each queued text is spoken at most once.
                if ((controller.current != null) && (controller.pending.size() > 0)) {
                    controller.current.speak(controller.pending.removeFirst());
                }
                break;
            case 2: // 未在播放时触发下一条
                // Requires current to be set. Posting code 1 instead of speaking here lets code 1
                // run its own null and empty checks on a later pass of the handler.
                if (!controller.current.isSpeaking()) {
                    controller.handler.obtainMessage(1).sendToTarget();
                }
                break;
            default:
                break;
        }
    }
}
