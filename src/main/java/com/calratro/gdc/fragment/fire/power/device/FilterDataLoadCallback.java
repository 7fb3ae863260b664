/*
 * Fills the drop-down filter menu once the filter options have loaded. On a zero result code it
 * stores the groups, locations and sort map on the fragment, where DeviceMenuSelectListener looks
 * up ids by position. It then passes their labels plus one keyword-box condition to the menu. Any
 * other code shows the result message as a toast.
 */
package com.calratro.gdc.fragment.fire.power.device;

import com.calratro.gdc.util.task.ResultListener;
import com.calratro.gdc.util.task.TaskResult;
import com.calratro.gdc.vo.commuData.ConditionVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class FilterDataLoadCallback implements ResultListener {
    
    final Fragment_Device4FirePower_List fragment;
    
    FilterDataLoadCallback(Fragment_Device4FirePower_List fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(TaskResult result) {
        if (result.getCode() != 0) {
            fragment.showToast(result.getMessage());
        } else {
            //设置分组选项 单位
            fragment.orgs = result.getOrgs();
            String orgNames[] = result.getOrgNames();
            
            //安装位置
            fragment.locations = result.getLocations();
            String locationNames[] = result.getLocationNames();
            
            //排序方式
            fragment.orders = result.getOrderMap();
            String orderNames[] = new String[] {"智能排序"};
            
            //关键字输入框
            List<ConditionVo> smartVos = new ArrayList<ConditionVo>();
            // Widget type 4 marks the keyword box; FilterResultListener filters the list locally
            // when this is the only condition returned.
            ConditionVo vo = new ConditionVo();
            vo.setId(1L);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("edittext", "设备名称、安装位置");
            vo.setMap(map);
            vo.setWidget(4);
            smartVos.add(vo);
            
            fragment.dropDownMenu.setMenuData(orgNames, locationNames, orderNames, smartVos);
        }
    }

}
