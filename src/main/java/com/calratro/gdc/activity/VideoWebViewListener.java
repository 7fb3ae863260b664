/*
 * Shows the video screen's waiting layout when a page starts loading and hides it once loading
 * ends, for any URL.
 */
package com.calratro.gdc.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.calratro.gdc.activity.base.CustomWebViewClient;

class VideoWebViewListener implements CustomWebViewClient.WebPageListener {
    final VideoSurveillanceActivity activity;

    VideoWebViewListener(VideoSurveillanceActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPageLoaded(WebView view, String url) {
        activity.waitLayout.setVisibility(View.GONE);
    }
    @Override
    public void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
        activity.waitLayout.setVisibility(View.VISIBLE);
    }
}
