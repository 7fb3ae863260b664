/*
 * Handles the collapse of the group tracked as expanded. It sets expandedPosition to -1 and
 * cancels the fragment's countdownTimer if one exists; collapsing any other group changes nothing.
 */
package com.calratro.gdc.fragment.supplydistribution.safe;

import android.widget.ExpandableListView;

/**
 * 设备列表中的设备折叠事件
 *
 */
class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    final Fragment_Safe_Monitor fragment;

    GroupCollapseListener(Fragment_Safe_Monitor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        if (fragment.expandedPosition == groupPosition) {
            fragment.expandedPosition = -1;
            if (fragment.countdownTimer != null) {
                fragment.countdownTimer.cancel();
            }
        }
    }

}
