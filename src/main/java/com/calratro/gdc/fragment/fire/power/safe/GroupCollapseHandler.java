/*
 * Stops polling when the open group is collapsed. If the collapsed position matches
 * expandedPosition, that is reset to -1 and the polling timer, when present, is cancelled;
 * collapsing any other group changes nothing.
 */
package com.calratro.gdc.fragment.fire.power.safe;

import android.widget.ExpandableListView;

class GroupCollapseHandler implements ExpandableListView.OnGroupCollapseListener
{
    final Fragment_Safe_Monitor4FirePower fragment;

    GroupCollapseHandler(Fragment_Safe_Monitor4FirePower fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onGroupCollapse(int groupPosition)
    {
        if (fragment.expandedPosition == groupPosition)
        {
            fragment.expandedPosition = -1;

            if (fragment.pollingTimer != null)
            {
                fragment.pollingTimer.cancel();
            }
        }
    }

}
