/*
 * Switches the video screen's window in and out of fullscreen when the web chrome client reports a
 * toggle, by setting or clearing two window flag bits and changing the decor view's system UI
 * visibility.
 */
package com.calratro.gdc.activity;

import com.android.third.widget.webview.VideoEnabledWebChromeClient;

class VideoFullscreenCallback implements VideoEnabledWebChromeClient.ToggledFullscreenCallback{
    final VideoSurveillanceActivity activity;

    VideoFullscreenCallback(VideoSurveillanceActivity activity) {
        this.activity = activity;
    }
    @Override
    public void toggledFullscreen(boolean fullscreen) {
        if (fullscreen) {
            android.view.WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= 1024;
            attrs.flags |= 128;
            // The changed attributes are written back with setAttributes; editing the returned
            // object alone does not update the window.
            activity.getWindow().setAttributes(attrs);
            // setSystemUiVisibility is called only on API level 14 and above.
            if (android.os.Build.VERSION.SDK_INT >= 14) {
                activity.getWindow().getDecorView().setSystemUiVisibility(1);
            }
        } else {
            android.view.WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            // -1025 and -129 are the bit complements of 1024 and 128 (~1024 == -1025), so each AND
            // clears exactly the bit set on entry and keeps every other flag.
            attrs.flags &= -1025;
            attrs.flags &= -129;
            activity.getWindow().setAttributes(attrs);
            if (android.os.Build.VERSION.SDK_INT >= 14) {
                activity.getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }
    }
}
