package com.calratro.gdc.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 网页中的 mailto: 链接确认后打开邮件应用
 */
class SendMessageClickListener implements DialogInterface.OnClickListener {
    final CustomWebViewClient client;
    final String url;

    SendMessageClickListener(CustomWebViewClient client, String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            client.context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
        }
        dialog.dismiss();
    }
}
