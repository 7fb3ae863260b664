/*
 * Fills the fragment's four-column filter menu once its options have loaded. A nonzero result code
 * only shows the message. On success it caches orgs, locations and the order map on the fragment,
 * whose indices DefaultMenuSelectListener later reads, and passes their name arrays plus one
 * text-box condition to the menu.
 */
package com.calratro.gdc.fragment.supplydistribution.safe;

import com.calratro.gdc.util.task.ResultListener;
import com.calratro.gdc.util.task.TaskResult;
import com.calratro.gdc.vo.commuData.ConditionVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ConditionLoadListener implements ResultListener {

    final Fragment_Safe_Monitor fragment;

    ConditionLoadListener(Fragment_Safe_Monitor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(TaskResult result) {
        if (result.getCode() != 0) {
            fragment.showToast(result.getMessage());
        } else {
            fragment.orgs = result.getOrgs();
            String[] firstCValue = result.getOrgNames();
            fragment.locations = result.getLocations();
            String[] secondCValue = result.getLocationNames();
            fragment.orders = result.getOrderMap();
            String[] thirdCValue = result.getConditionNames();
            // The fourth column is built here, not loaded: one condition with id 1, widget type 4
            // and a hint map, the shape ConditionFilterListener treats as the local text filter.
            List<ConditionVo> fourthCondition = new ArrayList<ConditionVo>();
            ConditionVo conditionVo = new ConditionVo();
            conditionVo.setId(1L);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("edittext", "设备名称、安装位置");
            conditionVo.setMap(map);
            conditionVo.setWidget(4);
            fourthCondition.add(conditionVo);
            fragment.menu.setData(firstCValue, secondCValue, thirdCValue, fourthCondition);
        }
    }

}
