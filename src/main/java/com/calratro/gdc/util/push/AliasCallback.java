/*
 * Handles JPush's result for an alias-only request. On code 6002 with the network available, it
 * reposts the alias as the object of message 1001, 60 s later. AliasTagHandler then sends it again
 * with this same callback, so retries repeat while 6002 keeps returning. The tags argument is
 * never read.
 */
package com.calratro.gdc.util.push;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;
import com.calratro.gdc.util.NetworkUtils;

import java.util.Set;

class AliasCallback implements TagAliasCallback {
    final PushHelper pushHelper;

    AliasCallback(PushHelper pushHelper) {
        this.pushHelper = pushHelper;
    }
    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        switch (code) {
        case 0:
            Log.i("JPushTool", "Set tag and alias success");
            break;
        case 6002:
            Log.i("JPushTool", "Failed to set alias and tags due to timeout. Try again after 60s.");
            if (NetworkUtils.isNetworkAvailable(pushHelper.context)) {
                // The alias travels as Message.obj, the form AliasTagHandler casts back to String
                // for message 1001.
                pushHelper.handler.sendMessageDelayed(pushHelper.handler.obtainMessage(1001, alias),
                        1000 * 60);
            } else {
                Log.i("TagAliasCallback", "No network");
            }
            break;
        default:
            Log.e("mAliasCallback", "Failed with errorCode = " + code);
        }
    }
}
