/*
 * Reopens a group after the adapter reports loaded devices, working on the data the adapter
 * already holds rather than replacing it. A null or empty list does nothing. With a position from
 * 0 to 19 and fewer than 50 groups, it looks up the expanded device's id in the adapter data,
 * copies its points onto that entry and expands it there. Otherwise it falls back to the recorded
 * position or the first group.
 */
package com.calratro.gdc.fragment.supplydistribution.safe;

import com.calratro.gdc.adapter.DevicesCallback;
import com.calratro.gdc.vo.commuData.DeviceVO;

import java.util.List;

/**
 * 数据加载监听器
 */
class GroupDataListener implements DevicesCallback
{
    final Fragment_Safe_MonitorV1 fragment;
    GroupDataListener(Fragment_Safe_MonitorV1 fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onDevicesLoaded(List<DeviceVO> list)
    {
        if (list != null && list.size() != 0)
        {
            // 恢复之前展开的分组及其点位数据
            if (fragment.expandedPosition >= 0 && fragment.expandedPosition < 20 && fragment.adapter.getGroupCount() < 50)
            {
                // iPos is the index in getDatas() of the first entry with the expanded group's id
                // and is only used when success is true.
                int iPos = 0;
                boolean success = false;
                if (fragment.expandedPosition < fragment.adapter.getGroupCount())
                {
                    DeviceVO device = (DeviceVO) fragment.adapter.getGroup(fragment.expandedPosition);
                    if (device.getPoints() != null && device.getPoints().size() > 0)
                    {
                        for (DeviceVO o : fragment.adapter.getDatas())
                        {
                            if (o.getId() == device.getId())
                            {
                                o.setPoints(device.getPoints());
                                success = true;
                                break;
                            }
                            iPos++;
                        }
                    }
                }
                // Without a match, the recorded position is reopened if the adapter still has that
                // many groups, otherwise group 0.
                if (!success)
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
                    fragment.listView.expandGroup(iPos);
                }
            }
            else if (fragment.expandedPosition == -2)
            {
                fragment.listView.expandGroup(0);
            }
            else
            {
                // A negative position other than -2, such as -1 after a collapse, passes this size
                // test but opens nothing.
                if (fragment.adapter.getGroupCount() > fragment.expandedPosition)
                {
                    if (fragment.expandedPosition >= 0)
                        fragment.listView.expandGroup(fragment.expandedPosition);
                }
                else
                {
                    fragment.listView.expandGroup(0);
                }
            }
        }
    }
}
