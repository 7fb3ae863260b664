/*
 * Sets the login form's visibility when its animation ends, reading show the opposite way to the
 * progress listener: true hides the form and false makes it visible again.
 */
package com.calratro.gdc.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 登录表单动画结束后切换其可见性
 */
class LoginViewAnimListener extends AnimatorListenerAdapter {

    final LoginActivity activity;
    final boolean show;

    LoginViewAnimListener(LoginActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
    }

}
