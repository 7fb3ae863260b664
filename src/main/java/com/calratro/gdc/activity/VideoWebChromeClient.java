/*
 * Video-capable chrome client for the video screen that passes its four views straight to
 * VideoEnabledWebChromeClient and overrides only progress reporting.
 */
package com.calratro.gdc.activity;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.third.widget.webview.VideoEnabledWebChromeClient;
import com.android.third.widget.webview.VideoEnabledWebView;

class VideoWebChromeClient extends VideoEnabledWebChromeClient{
    final VideoSurveillanceActivity activity;

    VideoWebChromeClient( VideoSurveillanceActivity videosurveillanceactivity, View view,
            ViewGroup viewgroup, View view2, VideoEnabledWebView videoenabledwebview) {
        // Java requires the super call first, so the activity is stored after the base class is
        // set up.
        super(view, viewgroup, view2, videoenabledwebview);
        activity = videosurveillanceactivity;
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress is only written to the debug log; no progress view is updated and the base
        // implementation is not called.
        Log.d("jdoe", "process: " + newProgress);
    }
}
