/*
 * Turns the three message codes that PushHelper and the callbacks post into JPush setAliasAndTags
 * calls. Message 1001 carries an alias in obj and sends null tags. Message 1002 carries a Set in
 * obj and sends a null alias. Message 1003 carries both alias and tags in a Bundle. Each case
 * passes the callback that matches its request, and a 6002 result in that callback posts the same
 * code back here. The work runs on the Looper this handler was bound to when PushHelper was
 * constructed.
 */
package com.calratro.gdc.util.push;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.HashSet;
import java.util.Set;

/**
 * A {@link Handler} that sets the JPush alias and tags.
 */
class AliasTagHandler extends Handler {
    final PushHelper pushHelper;

    AliasTagHandler(PushHelper pushHelper) {
        this.pushHelper = pushHelper;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1001:
            Log.d("JPushTool", "Set alias in handler.");
            JPushInterface.setAliasAndTags(pushHelper.context, (String) msg.obj, null, pushHelper.aliasCallback);
            break;

        case 1002:
            Log.d("JPushTool", "Set tags in handler.");
            // The unchecked cast relies on TagsCallback posting the Set<String> it received as
            // obj.
            JPushInterface.setAliasAndTags(pushHelper.context, null, (Set<String>) msg.obj, pushHelper.tagsCallback);
            break;

        case 1003: // set alias and tags
            // The "alias" and "tags" keys must match the ones AliasAndTagsCallback writes into the
            // Bundle.
            Bundle data = msg.getData();
            String alias = data.getString("alias");
            java.util.ArrayList<String> arrayList = data.getStringArrayList("tags");
            Set<String> tags = new HashSet<String>(arrayList);
            JPushInterface.setAliasAndTags(pushHelper.context, alias, tags, pushHelper.aliasAndTagsCallback);
            break;

        default:
            Log.i("JPushTool", "Unhandled msg - " + msg.what);
        }
    }
}
