/*
 * Drives WebviewActivity's waiting layout and title from page load events. The layout is shown
 * when loading starts and hidden when it ends, and when showTitle is set the title follows the
 * load.
 */
package com.calratro.gdc.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.android.third.util.StringUtils;
import com.calratro.gdc.activity.base.CustomWebViewClient;

class WebviewPageListener implements CustomWebViewClient.WebPageListener{
    final WebviewActivity activity;

    WebviewPageListener(WebviewActivity webviewactivity) {
        this.activity = webviewactivity;
    }
    @Override
    public void onPageLoaded(WebView view, String url) {
        activity.waitLayout.setVisibility(View.GONE);
        // On finish the web view's own title is used as it is, even if it is blank.
        if (activity.showTitle) {
            activity.setTitle(view.getTitle());
        }
    }
    @Override
    public void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
        activity.waitLayout.setVisibility(View.VISIBLE);
        if (activity.showTitle) {
            // If the web view already has a title when loading starts, the placeholder 正在跳转... is
            // shown; otherwise activity.title is shown.
            if(StringUtils.isNotBlank(view.getTitle())){
                activity.setTitle("正在跳转...");
            }else{
                activity.setTitle(activity.title);
            }
        }
    }
}
