/*
 * Handles JPush's result for a tags-only request. On code 6002 with the network available, it
 * reposts the same tags Set as the object of message 1002 after 60000 ms. AliasTagHandler resends
 * that message with this same callback, so retries repeat while the timeout code returns. The
 * alias argument is ignored, and any other code is logged as an error.
 */
package com.calratro.gdc.util.push;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;
import com.calratro.gdc.util.NetworkUtils;

import java.util.Set;

class TagsCallback implements TagAliasCallback {
    final PushHelper pushHelper;

    TagsCallback(PushHelper pushHelper) {
        this.pushHelper = pushHelper;
    }
    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        String logs;
        switch (code) {
        case 0:
            logs = "Set tag and alias success";
            Log.i("JPushTool", logs);
            break;
        case 6002:
            logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
            Log.i("JPushTool", logs);
            if (NetworkUtils.isNetworkAvailable(pushHelper.context)) {
                // The tags Set itself, not a copy, becomes the message object that AliasTagHandler
                // casts back to Set<String>.
                pushHelper.handler.sendMessageDelayed(pushHelper.handler.obtainMessage(1002, tags),
                        1000 * 60);
            } else {
                Log.i("JPushTool", "No network");
            }
            break;
        default:
            logs = "Failed with errorCode = " + code;
            Log.e("mTagsCallback", logs);
        }
    }
}
