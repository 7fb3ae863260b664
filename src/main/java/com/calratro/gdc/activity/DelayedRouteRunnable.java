/*
 * Runnable that starts the version check on FirstActivity, reached through the
 * SplashAnimationListener it was built with.
 */
package com.calratro.gdc.activity;

class DelayedRouteRunnable implements Runnable {
    final FirstActivity.SplashAnimationListener owner;

    DelayedRouteRunnable(FirstActivity.SplashAnimationListener splashanimationlistener) {
        owner = splashanimationlistener;
    }
    @Override
    public void run() {
        owner.activity.startVersionCheck();
    }
}
