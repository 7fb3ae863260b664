// Stand-in for the iFlytek speech SDK's SpeechUtility (created with the app's parameters; nothing here reads them).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
