/*
 * Result callback for setting the push alias and tags. Code 0 is logged as success. Code 6002, a
 * timeout, schedules a retry through aliasHandler after 60 seconds, but only when the network is
 * available. Any other code is logged as an error.
 */
package com.calratro.gdc.activity.base;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.calratro.gdc.util.NetworkUtils;

import java.util.Set;

/**
 * 推送别名和标签设置结果回调类，超时且有网络时60秒后重试
 * @see com.calratro.gdc.activity.base.BaseCompatActivity#aliasHandler
 * @see cn.jpush.android.api.TagAliasCallback
 */
class TagAliasCallback2 implements TagAliasCallback {

    final BaseCompatActivity activity;

    TagAliasCallback2(BaseCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        switch (code) {
            case 0:
                Log.i("mAliasCallback", "Set tag and alias success");
                break;
            case 6002:
                Log.i("mAliasCallback", "Failed to set alias and tags due to timeout. Try again after 60s.");
                if (NetworkUtils.isNetworkAvailable(activity.context)) {
                    // 1000 * 60 is 60000 ms; the rebuilt message carries the same alias and tags,
                    // so the retry repeats the same request.
                    activity.aliasHandler.sendMessageDelayed(activity.buildAliasMessage(alias, tags), 1000 * 60);
                } else {
                    Log.i("TagAliasCallback", "No network");
                }
                break;
            default:
                Log.e("mAliasCallback", "Failed with errorCode = " + code);
        }
        // Runs after every result, including failures and scheduled retries, so it can run again
        // when a retry reports.
        activity.onInitData();
    }
}
