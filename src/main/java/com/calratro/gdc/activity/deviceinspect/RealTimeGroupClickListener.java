/*
 * Consumes every group click on the real-time monitoring list by returning true, so tapping a
 * group header never expands or collapses it.
 */
package com.calratro.gdc.activity.deviceinspect;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 分组点击事件
 *
 */
class RealTimeGroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final RealTimeMonActivity activity;

    RealTimeGroupClickListener(RealTimeMonActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        //不允许展开，true屏蔽
        return true;
    }
}
