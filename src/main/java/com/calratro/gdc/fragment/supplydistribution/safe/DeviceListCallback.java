/*
 * Re-expands a group after a device list arrives so the user keeps seeing the same device. When
 * the remembered position is below 20 and the adapter has fewer than 50 groups, it takes the
 * device at that position and searches the adapter's data for the same id. On a match it copies
 * the loaded points to that entry and expands it; otherwise it falls back to the old position or
 * the first group. A null or empty list does nothing.
 */
package com.calratro.gdc.fragment.supplydistribution.safe;

import com.calratro.gdc.adapter.DevicesCallback;
import com.calratro.gdc.vo.commuData.DeviceVO;

import java.util.List;

/**
 * 设备列表请求回调
 *
 */
class DeviceListCallback implements DevicesCallback {

    final Fragment_Safe_Monitor fragment;

    DeviceListCallback(Fragment_Safe_Monitor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDevicesLoaded(List<DeviceVO> devices) {
        if (devices == null || devices.size() == 0) {
            return;
        }
        // 刷新最新的设备，并展开相同设备的采集点数据
        if (fragment.expandedPosition >= 0 && fragment.expandedPosition < 20 && fragment.adapter.getGroupCount() < 50) {
            int newIndex = 0;
            boolean isFound = false;
            if (fragment.expandedPosition < fragment.adapter.getGroupCount()) {
                DeviceVO deviceVO = fragment.adapter.getGroup(fragment.expandedPosition);
                // Only a device whose points were already loaded is searched for. newIndex counts
                // the entries passed, so a match at the fourth entry leaves it at 3 and group 3 is
                // expanded.
                if (deviceVO.getPoints() != null && deviceVO.getPoints().size() > 0) {// 已加载的采集点列表
                    for (DeviceVO temp : fragment.adapter.getDatas()) {
                        if (temp.getId() == deviceVO.getId()) {
                            temp.setPoints(deviceVO.getPoints());
                            isFound = true;
                            break;
                        }
                        newIndex++;
                    }
                }
            }
            if (!isFound) {
                // 未找到同ID设备时展开刷新前的位置，超出范围则展开第一项
                if (fragment.adapter.getGroupCount() > fragment.expandedPosition) {
                    fragment.listView.expandGroup(fragment.expandedPosition);
                } else {
                    fragment.listView.expandGroup(0);
                }
            } else {
                fragment.listView.expandGroup(newIndex);
            }
        } else if(fragment.expandedPosition==-2){
            fragment.listView.expandGroup(0);
        } else {
            // Here -1 expands nothing, while a position at or past the group count, such as 25
            // with 10 groups, expands group 0.
            if (fragment.adapter.getGroupCount() > fragment.expandedPosition) {
                if(fragment.expandedPosition>=0) {
                    fragment.listView.expandGroup(fragment.expandedPosition);
                }
            } else {
                fragment.listView.expandGroup(0);
            }
        }
    }

}
