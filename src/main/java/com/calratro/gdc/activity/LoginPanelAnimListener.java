/*
 * Shows or hides the login activity's progress view once an animation ends, so its visibility is
 * unchanged while it animates; show true means visible, false means gone.
 */
package com.calratro.gdc.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 进度视图动画结束后切换其可见性
 */
class LoginPanelAnimListener extends AnimatorListenerAdapter {

    final LoginActivity activity;
    final boolean show;

    LoginPanelAnimListener(LoginActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
