/*
 * Keeps only the newly expanded group open and starts polling for the device shown in it.
 */
package com.calratro.gdc.fragment.fire.electrical.safe;

import android.widget.ExpandableListView;

import com.calratro.gdc.vo.commuData.DeviceVO;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener{

	final Fragment_Safe_Monitor4ElectricalFire fragment;

    GroupExpandListener(Fragment_Safe_Monitor4ElectricalFire fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onGroupExpand(int i) {
        // 实现列表的伸缩状态
        for (int j = 0; j < fragment.adapter.getGroupCount(); j++) {
            if (i != j) {
            	fragment.listView.collapseGroup(j);
            }
        }
        // 记录展开的分组
        fragment.expandedPosition = i;
        DeviceVO device = (DeviceVO) fragment.adapter.getGroup(i);
        if (device != null) {
            fragment.startPolling(device.getId());
        }
    }
}
