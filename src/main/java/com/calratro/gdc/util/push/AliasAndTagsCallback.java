/*
 * Handles JPush's result for a combined alias-and-tags request and logs it. On code 6002, which
 * the log text treats as a timeout, it schedules the same alias and tags to be sent again after 60
 * seconds, but only if the network is available. The resend goes out as message 1003 on the
 * PushHelper's handler, and AliasTagHandler passes this same callback again, so retries keep
 * repeating while 6002 keeps coming back. Any other code is only logged as an error.
 */
package com.calratro.gdc.util.push;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;
import com.calratro.gdc.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Set;

class AliasAndTagsCallback implements TagAliasCallback {
    final PushHelper pushHelper;

    AliasAndTagsCallback(PushHelper pushHelper) {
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
            // Without a network no retry is scheduled, so the alias and tags stay unset until
            // something sends a new request.
            if (NetworkUtils.isNetworkAvailable(pushHelper.context)) {
                Message msg = pushHelper.handler.obtainMessage(1003);
                Bundle data = msg.getData();
                data.putString("alias", alias);
                // A Bundle can hold a string ArrayList but not a Set, so the tags are copied into
                // a list here and AliasTagHandler turns them back into a HashSet.
                data.putStringArrayList("tags", new ArrayList<String>(tags));
                msg.setData(data);
                // 1000 * 60 = 60000 ms, the 60 s named in the log.
                pushHelper.handler.sendMessageDelayed(msg, 1000 * 60);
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
