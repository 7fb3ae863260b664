/*
 * Forwards each call of the n.a method a() to onRefresh on the AlarmRecordActivity given to the
 * constructor, and holds no other state.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import com.chanven.lib.cptr.loadmore.n;

class AlarmRecordRefreshListener implements n.a {
    final AlarmRecordActivity activity;

    AlarmRecordRefreshListener(AlarmRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        this.activity.onRefresh();
    }
}
