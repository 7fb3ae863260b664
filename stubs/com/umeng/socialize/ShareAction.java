// Stand-in for the Umeng share SDK's ShareAction: shares the link through Android's own ACTION_SEND chooser.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 标题作主题，描述与链接作正文；结果在 UMShareAPI.onActivityResult 中回给 listener
     */
    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        String description = web.getDescription();
        send.putExtra(Intent.EXTRA_TEXT, description == null ? web.toUrl() : description + "\n" + web.toUrl());
        if (listener != null) listener.onStart(platform);
        try {
            UMShareAPI.get(activity).await(platform, listener);
            activity.startActivityForResult(Intent.createChooser(send, web.getTitle()), UMShareAPI.REQUEST_SHARE);
        } catch (RuntimeException e) {
            UMShareAPI.get(activity).await(platform, null);
            if (listener != null) listener.onError(platform, e);
        }
    }
}
