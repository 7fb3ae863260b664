/*
 * Keeps a single group open and starts refreshing the device that was expanded.
 */
package com.calratro.gdc.fragment.power.electric;

import android.widget.ExpandableListView;

import com.android.third.util.StringUtils;
import com.calratro.gdc.vo.commuData.DeviceVO;

class StateGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final Fragment_Electric_State state;

    StateGroupExpandListener(Fragment_Electric_State state) {
        this.state = state;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Runs before listExpandedPosition changes, so StateGroupCollapseListener still sees the
        // old position and cancels its timer.
        for (int i = 0; i < state.adapter.getGroupCount(); i++) {
            if (groupPosition != i)
                state.expandableList.collapseGroup(i);
        }
        state.listExpandedPosition = groupPosition;
        // 选中某个设备节点，便开始请求该设备的列表数据
        DeviceVO vo = (DeviceVO) state.adapter.getGroup(groupPosition);
        if (vo != null) {
            state.device = vo;
            String extend = vo.getExtend();
            String defaultPointId = "";
            // Example: extend "12:abc" gives pointId 12. With no colon, or with text that fails to
            // parse, pointId keeps its previous value.
            if (StringUtils.isNotBlank(extend) && extend.contains(":")) {
                String[] split = extend.split(":");
                defaultPointId = split[0];
            }
            if (StringUtils.isNotBlank(defaultPointId)) {
                try {
                    state.pointId = Long.valueOf(defaultPointId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            state.pointNowView.setText(vo.getDevice_name());
            state.startRefresh(vo.getId());
        }
    }
}
