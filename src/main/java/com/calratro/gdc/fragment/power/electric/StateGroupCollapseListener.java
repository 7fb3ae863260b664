/*
 * Clears the expanded position and stops the refresh timer only when the collapsed group is the
 * tracked one. StateGroupExpandListener collapses the other groups before it records the new
 * position, so collapsing the old group here stops its timer just before the new refresh starts.
 */
package com.calratro.gdc.fragment.power.electric;

import android.widget.ExpandableListView;

class StateGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final Fragment_Electric_State state;

    StateGroupCollapseListener(Fragment_Electric_State state) {
        this.state = state;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        if (state.listExpandedPosition == groupPosition) {
            state.listExpandedPosition = -1;
            // 关闭定时器
            if (state.refreshTimer != null)
                state.refreshTimer.cancel();
        }
    }
}
