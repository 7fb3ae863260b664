/*
 * Receives the FilterLoader result for Fragment_Electric_State. A non-zero code shows the message;
 * success stores orgs, locations and orders on the fragment and passes their names to the menu
 * tabs.
 */
package com.calratro.gdc.fragment.power.electric;

import com.calratro.gdc.util.task.ResultListener;
import com.calratro.gdc.util.task.TaskResult;
import com.calratro.gdc.vo.commuData.ConditionVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class StateDataLoadListener implements ResultListener {
    final Fragment_Electric_State state;

    StateDataLoadListener(Fragment_Electric_State state) {
        this.state = state;
    }

    @Override
    public void onResult(TaskResult result) {
        if (result.getCode() != 0) {
            state.showToast(result.getMessage());
        } else {
            state.orgs = result.getOrgs();
            String[] firstConditions = result.getOrgNames();
            state.locations = result.getLocations();
            String[] secondConditions = result.getLocationNames();
            state.orders = result.getOrderMap();
            String[] thirdConditions = result.getConditionNames();
            // The fourth tab is one text-input condition with widget 4 and an edittext key that
            // holds the hint text; StateFilterListener treats a lone widget-4 condition as a local
            // text search instead of a reload.
            List<ConditionVo> fourthConditions = new ArrayList<>();
            ConditionVo fourthCondition = new ConditionVo();
            fourthCondition.setId(1L);
            Map<String, String> fourthMap = new HashMap<>();
            fourthMap.put("edittext", "设备名称、安装位置");
            fourthCondition.setMap(fourthMap);
            fourthCondition.setWidget(4);
            fourthConditions.add(fourthCondition);
            state.dropDownMenu.setMenuData(firstConditions, secondConditions, thirdConditions, fourthConditions);
        }
    }
}
