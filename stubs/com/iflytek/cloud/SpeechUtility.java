// Stand-in for the iFlytek speech SDK's SpeechUtility (keeps the "key=value,..." parameters it is created with).
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechUtility {
    private final Map<String, String> params = new HashMap<String, String>();

    private SpeechUtility(String params) {
        for (String pair : params.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) this.params.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility(params);
    }

    public String getParameter(String key) {
        return params.get(key);
    }
}
