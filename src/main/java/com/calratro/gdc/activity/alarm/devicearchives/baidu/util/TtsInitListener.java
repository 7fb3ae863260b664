/*
 * Configures the controller's system text-to-speech engine once the engine reports its init
 * status. On success it selects Chinese (China), sets normal pitch and rate, and registers the
 * controller for progress and completion callbacks. A language result of missing data or not
 * supported clears the controller's enabled flag. A failed init returns before anything is set.
 */
package com.calratro.gdc.activity.alarm.devicearchives.baidu.util;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

class TtsInitListener implements TextToSpeech.OnInitListener {
    final SystemTtsController controller;

    TtsInitListener(SystemTtsController controller) {
        this.controller = controller;
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS)
            return;
        // 设置播放语言
        int result = controller.tts.setLanguage(Locale.CHINA);
        //配置发音的音调：1.0为默认（正常）音调。
        controller.tts.setPitch(1.0f);
        //设置语速。
        controller.tts.setSpeechRate(1.0f);
        //监听tts的播放进度
        controller.tts.setOnUtteranceProgressListener(controller);
        controller.tts.setOnUtteranceCompletedListener(controller);

        // The language result is checked only after the listeners are registered, so they stay
        // attached even when the controller ends up disabled.
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            controller.enabled = false;
        }
    }

}
