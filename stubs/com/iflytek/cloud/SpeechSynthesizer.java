// Stand-in for the iFlytek speech SDK's SpeechSynthesizer: "speaks" the text at the set speed, reporting begin/progress/completed.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();
    private final Object speech = new Object();

    private SpeechSynthesizer() {
    }

    /** 初始化结果 0（成功）经主线程回给 listener */
    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) synthesizer.handler.post(() -> listener.onInit(0));
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    /** 语速 0..100（缺省 50）对应每秒 2..6 个字 */
    private long millisPerChar() {
        int speed = 50;
        try {
            speed = Math.max(0, Math.min(100, Integer.parseInt(params.get(SpeechConstant.SPEED))));
        } catch (NumberFormatException e) {
            // 非数字的语速按缺省处理
        }
        return Math.round(1000 / (2 + speed * 0.04));
    }

    /**
     * 逐字报告播放进度，读完后报告完成；正在读的内容会被打断
     */
    public int startSpeaking(final String text, final SynthesizerListener listener) {
        stopSpeaking();
        final int length = text == null ? 0 : text.length();
        long start = SystemClock.uptimeMillis(), perChar = millisPerChar();
        handler.postAtTime(() -> {
            listener.onSpeakBegin();
            listener.onBufferProgress(100, 0, length, null);
        }, speech, start);
        for (int i = 1; i <= length; i++) {
            final int pos = i;
            handler.postAtTime(() -> listener.onSpeakProgress(pos * 100 / length, pos - 1, pos), speech, start + perChar * pos);
        }
        handler.postAtTime(() -> listener.onCompleted(null), speech, start + perChar * length);
        return 0;
    }

    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(speech);
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
