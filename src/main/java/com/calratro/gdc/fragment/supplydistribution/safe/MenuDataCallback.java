/*
 * Fills the filter drop-down once menu data is loaded; a nonzero code only shows the message. On
 * success it stores the org, location and order data on the fragment for later lookup by menu
 * position, then passes the three name arrays and a fourth text-input menu to the filter menu.
 */
package com.calratro.gdc.fragment.supplydistribution.safe;

import com.calratro.gdc.util.task.ResultListener;
import com.calratro.gdc.util.task.TaskResult;
import com.calratro.gdc.vo.commuData.ConditionVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查询菜单数据回调
 */
class MenuDataCallback implements ResultListener
{
    final Fragment_Safe_MonitorV1 fragment;
    MenuDataCallback(Fragment_Safe_MonitorV1 fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onResult(TaskResult result)
    {
        if (result.getCode() != 0)
        {
            fragment.showToast(result.getMessage());
        }
        else
        {
            fragment.orgs = result.getOrgs();
            String[] firsts = result.getOrgNames();
            fragment.locations = result.getLocations();
            String[] seconds = result.getLocationNames();
            fragment.orders = result.getOrderMap();
            String[] thirds = result.getConditionNames();
            List<ConditionVo> fourConditions = new ArrayList<>();
            ConditionVo condition4 = new ConditionVo();
            condition4.setId(1L);
            HashMap<String, String> map = new HashMap<>();
            map.put("edittext", "设备名称、安装位置");
            condition4.setMap(map);
            // Widget 4 marks the text-input condition that FilterConditionListener filters locally
            // instead of reloading; the edittext key maps to the hint text.
            condition4.setWidget(4);
            fourConditions.add(condition4);
            fragment.filterMenu.setMenuData(firsts, seconds, thirds, fourConditions);
        }
    }
}
