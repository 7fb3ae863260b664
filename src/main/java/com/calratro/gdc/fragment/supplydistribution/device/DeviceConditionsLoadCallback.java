/*
 * Fills the device list's filter drop-down once the filter conditions have loaded. It stores the
 * orgs, locations and order map on the list fragment, where DeviceMenuSelectListener later reads
 * them by row, and hands the menu the display names. On a non-zero result code it only shows the
 * message, leaving the fragment's fields and the menu unchanged.
 */
package com.calratro.gdc.fragment.supplydistribution.device;

import com.calratro.gdc.util.task.ResultListener;
import com.calratro.gdc.util.task.TaskResult;
import com.calratro.gdc.vo.commuData.ConditionVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class DeviceConditionsLoadCallback implements ResultListener {

    final Fragment_Device_List listFragment;

    DeviceConditionsLoadCallback(Fragment_Device_List listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onResult(TaskResult results) {
        if (results.getCode() != 0) {
            listFragment.showToast(results.getMessage());
            return;
        }
        // 筛选菜单数据 赋值
        // a :组织结构
        // 1.org
        listFragment.orgs = results.getOrgs();
        // 2.org 名称
        String[] orgNames = results.getOrgNames();
        // b: 安装位置
        // 1.location
        listFragment.locations = results.getLocations();
        // 2.location 名称
        String[] locationNames = results.getLocationNames();

        // 3.排序
        listFragment.orders = results.getOrderMap();
        // The sort column's label array has a single entry, whatever the number of keys in the
        // order map.
        String[] orderNames = {
                "智能排序"
        };

        // 4.queryType
        List<ConditionVo> extraConditions = new ArrayList<>();
        // The fourth column is a text-input condition: widget type 4, id 1, and one map entry
        // whose "edittext" key carries the hint text. DeviceFilterListener recognises widget 4 and
        // filters the adapter locally instead of querying the server.
        ConditionVo condition = new ConditionVo();
        condition.setId(1L);
        HashMap<String, String> values = new HashMap<>();
        values.put("edittext", "设备名称、安装位置");
        condition.setMap(values);
        condition.setWidget(4);
        extraConditions.add(condition);

        // 装载
        listFragment.dropDownMenu.setMenuData(orgNames,
                locationNames,
                orderNames,
                extraConditions);
    }
}
