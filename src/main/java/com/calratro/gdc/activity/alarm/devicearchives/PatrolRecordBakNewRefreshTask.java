/*
 * Runnable that PatrolRecordBakNewCallback.onFinished posts with a delay. When run, it reaches
 * through that callback's activity field and calls refreshComplete on the swipe layout.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

class PatrolRecordBakNewRefreshTask implements Runnable {
    final PatrolRecordBakNewCallback owner;

    PatrolRecordBakNewRefreshTask(PatrolRecordBakNewCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.swipeLayout.refreshComplete();
    }
}
