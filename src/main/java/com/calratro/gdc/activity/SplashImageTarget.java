/*
 * Glide target for the splash image that records in preferences, under
 * key_cache_splash_img_down_success, that the download succeeded once Glide delivers a non-null
 * drawable; the drawable itself is not displayed here.
 */
package com.calratro.gdc.activity;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 闪屏开机图
 */
class SplashImageTarget extends SimpleTarget<Drawable> {

    final MainActivity activity;

    SplashImageTarget(MainActivity activity) {
        this.activity = activity;
    }

    public void onSplashImageReady(Drawable resource, Transition<? super Drawable> transition) {
        if (resource != null) {
            activity.getPrefs().saveBoolean("key_cache_splash_img_down_success", true);
        }
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // Delegates to onSplashImageReady, which holds the null check.
        onSplashImageReady(resource, transition);
    }

}
