/*
 * Implements j so that each a() call asks PatrolRecordActivity to load more records. It reads
 * archivesType and deviceId from the activity at call time, so later changes to those fields take
 * effect.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import com.chanven.lib.cptr.loadmore.j;

class PatrolRecordLoadMoreListener implements j {
    final PatrolRecordActivity activity;

    PatrolRecordLoadMoreListener(PatrolRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        this.activity.loadMoreRecords(activity.archivesType, activity.deviceId);
    }
}
