// Stand-in for the Umeng share SDK's UMShareAPI: hands the share intent's result to the listener waiting for it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** 分享用的 startActivityForResult 请求码 */
    static final int REQUEST_SHARE = 0x5348;

    private static UMShareAPI api;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public static synchronized UMShareAPI get(Context context) {
        if (api == null) api = new UMShareAPI();
        return api;
    }

    void await(SHARE_MEDIA platform, UMShareListener listener) {
        this.platform = platform;
        this.listener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE || listener == null) return;
        UMShareListener l = listener;
        listener = null;
        if (resultCode == Activity.RESULT_OK) l.onResult(platform);
        else l.onCancel(platform);
    }
}
