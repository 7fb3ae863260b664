/*
 * Ties page events to Fragment_Webview's wait layout. The layout is made visible when a page
 * starts loading and set to GONE when loading finishes, so each load is bracketed by the two
 * calls.
 */
package com.calratro.gdc.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.android.third.util.StringUtils;
import com.calratro.gdc.activity.base.CustomWebViewClient;

class PageLoadListener implements CustomWebViewClient.WebPageListener {
    final Fragment_Webview fragment;

    PageLoadListener(Fragment_Webview fragment) {
        this.fragment = fragment;
    }

    @Override // com.calratro.gdc.activity.base.CustomWebViewClient.WebPageListener
    public void onPageLoaded(WebView view, String url) {
        // This also ends the wait shown by a successful report query, because QueryCallback's
        // success path finishes with a page load.
        this.fragment.waitLayout.setVisibility(View.GONE);
    }

    @Override // com.calratro.gdc.activity.base.CustomWebViewClient.WebPageListener
    public void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
        this.fragment.waitLayout.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(view.getTitle())) {
        }
    }
}
