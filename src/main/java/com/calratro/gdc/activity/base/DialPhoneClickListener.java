package com.calratro.gdc.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 网页中的 tel: 链接确认后打开拨号界面
 */
class DialPhoneClickListener implements DialogInterface.OnClickListener {
    final CustomWebViewClient client;
    final String url;

    DialPhoneClickListener(CustomWebViewClient client, String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            client.context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
        }
        dialog.dismiss();
    }
}
