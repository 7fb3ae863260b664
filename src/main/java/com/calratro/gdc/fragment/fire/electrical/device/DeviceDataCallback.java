/*
 * Turns the result of the filter-option load into drop-down menu content for the device list. A
 * non-zero code only shows the result message. On success the organisation, location and order
 * data are kept on the fragment, where DeviceMenuSelectListener resolves menu positions against
 * them, and their names go to the menu.
 */
package com.calratro.gdc.fragment.fire.electrical.device;

import com.calratro.gdc.util.task.ResultListener;
import com.calratro.gdc.util.task.TaskResult;
import com.calratro.gdc.vo.commuData.ConditionVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class DeviceDataCallback implements ResultListener {
    final Fragment_Device4ElectricalFire_List fragment;

    DeviceDataCallback(Fragment_Device4ElectricalFire_List fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(TaskResult t) {
        if (t.getCode() != 0) {
            fragment.showToast(t.getMessage());
        } else {
            fragment.orgs = t.getOrgs();
            String[] orgNames = t.getOrgNames();
            fragment.locations = t.getLocations();
            String[] locationNames = t.getLocationNames();
            fragment.orders = t.getOrderMap();
            // 排序
            String[] orders = new String[] {
                    "智能排序"
            };
            List<ConditionVo> list = new ArrayList<ConditionVo>();
            ConditionVo eidtConditionVo = new ConditionVo();
            eidtConditionVo.setId(1L);
            HashMap<String, String> editMap = new HashMap<String, String>();
            editMap.put("edittext", "设备名称、安装位置");
            eidtConditionVo.setMap(editMap);
            // Widget 4 marks this as the text-search condition; DeviceFilterListener handles a
            // lone widget-4 condition as a local search instead of a server query.
            eidtConditionVo.setWidget(4);
            list.add(eidtConditionVo);
            fragment.filterMenu.setMenuData(orgNames, locationNames, orders, list);
        }
    }
}
