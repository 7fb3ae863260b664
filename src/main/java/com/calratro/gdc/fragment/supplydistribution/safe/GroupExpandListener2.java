/*
 * Keeps a single group open: on expand it collapses every other group, records the new position
 * and loads that device's data by id.
 */
package com.calratro.gdc.fragment.supplydistribution.safe;

import android.widget.ExpandableListView;

import com.calratro.gdc.vo.commuData.DeviceVO;

/**
 * 选择分组监听器
 */
class GroupExpandListener2 implements ExpandableListView.OnGroupExpandListener
{
    final Fragment_Safe_MonitorV1 fragment;
    GroupExpandListener2(Fragment_Safe_MonitorV1 fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onGroupExpand(int groupPosition)
    {
        //除了这个展开的group之外，其他的都关闭了。
        for (int i = 0; i < fragment.adapter.getGroupCount(); i++)
        {
            if (groupPosition != i)
            {
                fragment.listView.collapseGroup(i);
            }
        }
        // Set after the loop, so a collapse listener comparing against expandedPosition still sees
        // the old value while the old group closes.
        fragment.expandedPosition = groupPosition;
        DeviceVO device = (DeviceVO) fragment.adapter.getGroup(groupPosition);
        if (device != null)
        {
            fragment.loadDeviceData(device.getId());
        }
    }
}
