/*
 * Web view callback for WebviewActivity that copies a received page title into the activity title
 * when showTitle is set.
 */
package com.calratro.gdc.activity;

import android.webkit.WebView;

import com.android.third.util.StringUtils;
import com.android.third.widget.webview.ProgressWebView;

class WebScrollListener implements ProgressWebView.ScrollInterface{
    final WebviewActivity activity;

    WebScrollListener(WebviewActivity webviewactivity) {
        this.activity = webviewactivity;
    }
    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A blank title leaves the current title unchanged.
        if (activity.showTitle && StringUtils.isNotBlank(title)) {
            activity.setTitle(title);
        }
    }
    @Override
    public void onSChanged(int l, int t, int oldl, int oldt) {
        if (activity.webView.getScaleY() == 0) {
        }
    }
}
