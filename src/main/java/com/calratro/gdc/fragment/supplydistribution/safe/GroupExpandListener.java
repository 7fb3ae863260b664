/*
 * Keeps one device group open. Expanding a group collapses all the others, records its position as
 * expandedPosition and passes that device's id to the fragment's startPointRefresh. If the adapter
 * returns no device at that position, the position is still recorded but no refresh starts.
 */
package com.calratro.gdc.fragment.supplydistribution.safe;

import android.widget.ExpandableListView;

import com.calratro.gdc.vo.commuData.DeviceVO;

/**
 * 设备列表中的设备展开事件
 *
 */
class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final Fragment_Safe_Monitor fragment;

    GroupExpandListener(Fragment_Safe_Monitor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < fragment.adapter.getGroupCount(); i++) {
            if (groupPosition != i) {
                fragment.listView.collapseGroup(i);
            }
        }
        fragment.expandedPosition = groupPosition;
        DeviceVO temp = fragment.adapter.getGroup(groupPosition);
        if (temp != null) {
            fragment.startPointRefresh(temp.getId());
        }
    }

}
