/*
 * Handles the filter tab of Fragment_Electric_State: a lone widget-4 condition filters the device
 * list text locally, and anything else becomes submitConditions and reloads the device list.
 */
package com.calratro.gdc.fragment.power.electric;

import com.calratro.gdc.vo.commuData.ConditionVo;
import com.calratro.gdc.widget.dropdownmenu.FilterQueryDropDownMenu;

import java.util.List;

class StateFilterListener implements FilterQueryDropDownMenu.OnFilterChangedListener {
    final Fragment_Electric_State state;

    StateFilterListener(Fragment_Electric_State state) {
        this.state = state;
    }

    @Override
    public void onFilterChanged(List<ConditionVo> datas) {
        if (datas != null && datas.size() == 1 && datas.get(0).getWidget() == 4) {
            // Only the value under the first key of the condition's map is used as the search
            // text.
            String[] keys = datas.get(0).getMap().keySet().toArray(new String[datas.get(0).getMap().size()]);
            String conditions = datas.get(0).getMap().get(keys[0]);
            state.adapter.getFilter().filter(conditions);
            state.hideKeyboard(state.dropDownMenu);
        } else {
            state.submitConditions = datas;
            if (state.firstDataRequest != null)
                state.firstDataRequest.cancel();
            // pointId is reset before the reload, as the tab selection listener also does.
            state.pointId = 0L;
            state.loadDeviceList();
        }
    }
}
