/*
 * Starts JPush and assigns the stored alias. startPush turns off debug logging, then resumes the
 * service if it was stopped, or initializes it otherwise. It then posts the alias as message 1001
 * to the handler, which calls setAliasAndTags with aliasCallback. The handler and the three
 * callbacks are package-visible fields that share this helper's context, and together they form
 * the 60-second retry loop. The static methods stop the service or clear notifications without
 * needing an instance. isValidTag is a separate check that startPush does not use.
 */
package com.calratro.gdc.util.push;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 推送助手 */
public class PushHelper {
    private static final String TAG = "JPushTool";

    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    private static final int MSG_SET_ALIAS_AND_TAGS = 1003;

    /**
     * Matches strings of any length, including empty, built from characters U+4E00 to U+9FA5,
     * digits, ASCII letters, '_' and '-'. For example "tag_1" and "" match, while "a b" does not.
     */
    private Pattern VALID_PATTERN = Pattern
            .compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
    /** All events are handled in this handler. */
    final Handler handler = new AliasTagHandler(this);

    /** Callback in setting alias only */
    final TagAliasCallback aliasCallback = new AliasCallback(this);

    /** Callback in setting tags only */
    final TagAliasCallback tagsCallback = new TagsCallback(this);

    /** Callback in setting alias and tags */
    final TagAliasCallback aliasAndTagsCallback = new AliasAndTagsCallback(this);

    Context context;

    private String alias;

    /**
     * Both constructors run the field initializers. The handler is built without an explicit
     * Looper, so it binds to the constructing thread's Looper, and that thread must have one. This
     * constructor leaves alias null, and startPush then posts that null alias as is.
     */
    public PushHelper(Context context) {
        this.context = context;
    }

    public PushHelper(Context context, String alias) {
        this.context = context;
        this.alias = alias;
    }

    public static void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }

    public static void clearNotifications(Context context) {
        JPushInterface.clearAllNotifications(context);
    }

    public void startPush() {
        // 关闭调试日志
        JPushInterface.setDebugMode(false);

        // A stopped service is resumed rather than initialized again; otherwise init is called.
        if (JPushInterface.isPushStopped(context)) {
            Log.d(TAG, "推送服务停止了");
            JPushInterface.resumePush(context);
        } else {
            Log.d(TAG, "推送服务正常");
            JPushInterface.init(context);
        }

        // 别名
        String alias = this.alias;

        // The alias is sent through the handler rather than directly, so the first attempt and any
        // 6002 retries take the same path.
        handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    public boolean isValidTag(String tag) {
        // 校验tag
        Matcher m = VALID_PATTERN.matcher(tag);
        return m.matches();
    }

}
