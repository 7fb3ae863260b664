/*
 * Restores which device group is expanded after the device list loads. Expanding a group triggers
 * StateGroupExpandListener, which starts refreshing that device. Null or empty data changes
 * nothing.
 */
package com.calratro.gdc.fragment.power.electric;

import com.calratro.gdc.adapter.DevicesCallback;
import com.calratro.gdc.vo.commuData.DeviceVO;

import java.util.List;

class StateDeviceListListener implements DevicesCallback {
    final Fragment_Electric_State state;

    StateDeviceListListener(Fragment_Electric_State state) {
        this.state = state;
    }

    @Override
    public void onDevicesLoaded(List<DeviceVO> data) {
        if (data != null && data.size() != 0) {
            // A remembered position from 0 to 19, in a list of fewer than 50 groups, tries to keep
            // the same device open and carries its loaded points over to the entry with the same
            // id; position -2 opens the first group.
            if (state.listExpandedPosition >= 0 && state.listExpandedPosition < 20 &&
                    state.adapter.getGroupCount() < 50) {
                int newPosition = 0;
                boolean foundPosition = false;
                // 将原有的展开项对应的下一层点列表保存到新的集合中
                if (state.listExpandedPosition < state.adapter.getGroupCount()) {
                    DeviceVO oldDevice = (DeviceVO) state.adapter.getGroup(state.listExpandedPosition);
                    if (oldDevice.getPoints() != null && oldDevice.getPoints().size() > 0) {
                        // newPosition counts the entries before the matching id, so it ends as
                        // that device's index.
                        for (Object item : state.adapter.getDatas()) {
                            DeviceVO vo = (DeviceVO) item;
                            if (vo.getId() == oldDevice.getId()) {
                                foundPosition = true;
                                vo.setPoints(oldDevice.getPoints());
                                break;
                            }
                            newPosition++;
                        }
                    }
                }
                // 未找到
                if (!foundPosition) {
                    // No match: reopen the remembered position if it still exists, otherwise the
                    // first group.
                    if (state.adapter.getGroupCount() > state.listExpandedPosition)
                        state.expandableList.expandGroup(state.listExpandedPosition);
                    else
                        state.expandableList.expandGroup(0);
                } else {
                    state.expandableList.expandGroup(newPosition);
                }
            } else if (state.listExpandedPosition == -2) {
                state.expandableList.expandGroup(0);
            } else {
                // Example: position -1 (nothing open) with 3 groups expands nothing; position 25
                // with 10 groups expands group 0.
                if (state.adapter.getGroupCount() > state.listExpandedPosition) {
                    if (state.listExpandedPosition >= 0)
                        state.expandableList.expandGroup(state.listExpandedPosition);
                } else
                    state.expandableList.expandGroup(0);
            }
        }
    }
}
