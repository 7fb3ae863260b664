/*
 * Forwards each a() call from the n.a interface to PatrolRecordActivity.onRefresh, holding only
 * the activity reference given at construction.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import com.chanven.lib.cptr.loadmore.n;

class PatrolRecordRefreshListener implements n.a {
    final PatrolRecordActivity activity;

    PatrolRecordRefreshListener(PatrolRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        this.activity.onRefresh();
    }
}
