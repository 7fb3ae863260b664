/*
 * Resets the fragment's expanded position to -1 and cancels its poll timer when the collapsed
 * group is the one recorded as expanded.
 */
package com.calratro.gdc.fragment.supplydistribution.safe;

import android.widget.ExpandableListView;

/**
 * 收起分组监听器
 */
class GroupCollapseListener2 implements ExpandableListView.OnGroupCollapseListener
{
    final Fragment_Safe_MonitorV1 fragment;
    GroupCollapseListener2(Fragment_Safe_MonitorV1 fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onGroupCollapse(int groupPosition)
    {
        // Collapses of other groups change nothing.
        if (fragment.expandedPosition == groupPosition)
        {
            fragment.expandedPosition = -1;
            if (fragment.pollTimer != null) fragment.pollTimer.cancel();
        }
    }
}
