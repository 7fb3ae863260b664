/*
 * Keeps at most one group open and starts polling for the newly opened device. Expanding a group
 * collapses every other group and records its position in expandedPosition. When the adapter
 * returns a device for that position, its id is passed to startPolling.
 */
package com.calratro.gdc.fragment.fire.power.safe;

import android.widget.ExpandableListView;

import com.calratro.gdc.vo.commuData.DeviceVO;

class GroupExpandHandler implements ExpandableListView.OnGroupExpandListener
{
    final Fragment_Safe_Monitor4FirePower fragment;

    GroupExpandHandler(Fragment_Safe_Monitor4FirePower fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition)
    {
        for (int i = 0; i < fragment.adapter.getGroupCount(); i++)
        {
            if (groupPosition != i)
            {
                fragment.listView.collapseGroup(i);
            }
        }
        fragment.expandedPosition = groupPosition;
        DeviceVO item = (DeviceVO) fragment.adapter.getGroup(groupPosition);
        if (item != null)
        {
            fragment.startPolling(item.getId());
        }
    }
}
