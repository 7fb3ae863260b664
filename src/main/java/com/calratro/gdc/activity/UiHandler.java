/*
 * Handler on the given looper that starts FirstActivity's version check when it receives a message
 * whose what is 1; other values are ignored.
 */
package com.calratro.gdc.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class UiHandler extends Handler {
    final FirstActivity activity;

    UiHandler(FirstActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 检测版本
                if(activity.splashView.getVisibility()!= View.VISIBLE) {
                    activity.startVersionCheck();
                }
                break;
        }
    }
}
