/*
 * Re-expands the right group after the adapter's devices are loaded, using the fragment's
 * expandedPosition and adapter contents. The branches follow DeviceQueryCallback, but the list
 * given to onDevicesLoaded is only tested for being non-empty. Matching and bounds use the
 * adapter's current data instead. A null or empty list does nothing.
 */
package com.calratro.gdc.fragment.fire.power.safe;

import com.calratro.gdc.adapter.DevicesCallback;
import com.calratro.gdc.vo.commuData.DeviceVO;

import java.util.List;

class GroupDevicesUpdater implements DevicesCallback
{
    final Fragment_Safe_Monitor4FirePower fragment;

    GroupDevicesUpdater(Fragment_Safe_Monitor4FirePower fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onDevicesLoaded(List<DeviceVO> devices)
    {
        if (devices != null && devices.size() != 0)
        {
            // The 50-row limit is checked against the adapter's group count here, not against the
            // incoming list.
            if (fragment.expandedPosition >= 0 && fragment.expandedPosition < 20
                    && fragment.adapter.getGroupCount() < 50)
            {
                boolean found = false;
                int groupIndex = 0;
                if (fragment.expandedPosition < fragment.adapter.getGroupCount())
                {
                    DeviceVO expGroup = (DeviceVO) fragment.adapter.getGroup(fragment.expandedPosition);
                    if (expGroup.getPoints() != null && expGroup.getPoints().size() > 0)
                    {
                        int index = 0;
                        // The search runs over adapter.getDatas(), so groupIndex is the position
                        // of the first row there whose id equals the open group's.
                        for (DeviceVO item : fragment.adapter.getDatas())
                        {
                            if (item.getId() == expGroup.getId())
                            {
                                item.setPoints(expGroup.getPoints());
                                found = true;
                                groupIndex = index;
                                break;
                            }
                            index++;
                        }
                    }
                }
                if (!found)
                {
                    if (fragment.adapter.getGroupCount() > fragment.expandedPosition)
                    {
                        fragment.listView.expandGroup(fragment.expandedPosition);
                    }
                    else
                    {
                        fragment.listView.expandGroup(0);
                    }
                }
                else
                {
                    fragment.listView.expandGroup(groupIndex);
                }
            }
            else if (fragment.expandedPosition == -2)
            {
                fragment.listView.expandGroup(0);
            }
            else
            {
                // A negative position other than -2 expands nothing while the adapter has rows. A
                // position at or past the group count, e.g. 30 with 12 groups, expands group 0.
                if (fragment.adapter.getGroupCount() > fragment.expandedPosition)
                {
                    if (fragment.expandedPosition >= 0)
                    {
                        fragment.listView.expandGroup(fragment.expandedPosition);
                    }
                }
                else
                {
                    fragment.listView.expandGroup(0);
                }
            }
        }
    }
}
