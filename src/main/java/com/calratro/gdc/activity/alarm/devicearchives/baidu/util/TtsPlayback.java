/*
 * Contract for a speech player: speak or stop text, report whether it is speaking, accept a
 * listener, and take the init and shutdown lifecycle calls.
 */
package com.calratro.gdc.activity.alarm.devicearchives.baidu.util;

/**
 * 语音播报接口
 */
public interface TtsPlayback {

    boolean isSpeaking();

    void setListener(NaviTtsListener listener);

    void speak(String text);

    void stop();

    void init();

    void shutdown();
}
