/*
 * Turns the result of a filter-options query into the menu data of a filter popup. When the result
 * code is non-zero it only shows the result message as a toast. Otherwise it stores the
 * organisations, locations and sort-type map on the popup, builds one label array for each, and
 * passes the three arrays and the condition list to the popup's drop-down menu in a single call.
 */
package com.calratro.gdc.widget.dropdownmenu;

import com.android.third.util.ViewUtil;
import com.calratro.gdc.util.task.ResultListener;
import com.calratro.gdc.util.task.TaskResult;
import com.calratro.gdc.vo.commuData.ConditionVo;
import com.calratro.gdc.vo.commuData.LocationVo;
import com.calratro.gdc.vo.commuData.OrgVo;

import java.util.List;

/**
 * 查询条件下拉框回调
 */
class DropDownMenuCallback implements ResultListener {

    final FilterQueryPopup menu;

    DropDownMenuCallback(FilterQueryPopup menu) {
        this.menu = menu;
    }

    @Override
    public void onResult(TaskResult result) {
        // Any non-zero code counts as failure: the popup's fields and menus are left as they were.
        if(result.getCode() != 0){
            ViewUtil.showToast(this.menu.context,result.getMessage());
        }else {
            // 组织下拉列表选单
            menu.orgs = result.getOrgs();
            String[] orgMenuData;
            // Null and empty lists both give a one-entry array holding only the fixed label. For
            // example, three organisations give four labels, with the organisation names at
            // indexes 1 to 3.
            if(menu.orgs != null && menu.orgs.size() > 0){
                orgMenuData = new String[menu.orgs.size() + 1];
                orgMenuData[0] = "不限";
                for(int i=0;i<menu.orgs.size();i++){
                    orgMenuData[i+1] = ((OrgVo) menu.orgs.get(i)).getName();
                }
            }else{
                orgMenuData = new String[]{"不限"};
            }
            // 区域下拉列表选单
            menu.locations = result.getLocations();
            String[] locationMenuData;
            if(menu.locations != null && menu.locations.size() > 0){
                locationMenuData = new String[menu.locations.size() + 1];
                locationMenuData[0] = "不限";
                for(int i=0;i<menu.locations.size();i++){
                    locationMenuData[i+1] = ((LocationVo) menu.locations.get(i)).getName();
                }
            }else{
                locationMenuData = new String[]{"不限"};
            }
            // 排序类型
            menu.types = result.getOrderMap();
            String[] typeMenuData;
            // Sort labels follow the map's key iteration order, after the fixed first entry. With
            // two map entries, typeMenuData has three labels.
            if(menu.types != null && menu.types.size() > 0){
                typeMenuData = new String[menu.types.size() + 1];
                typeMenuData[0] = "智能排序";
                int i = 0;
                for(String key : menu.types.keySet()){
                    typeMenuData[i+1] = menu.types.get(key);
                    i++;
                }
            }else{
                typeMenuData = new String[]{"智能排序"};
            }

            // 查询条件下拉列表选单
            List<ConditionVo> conditions = result.getConditions();
            // The conditions are passed through without a null or empty check.
            menu.dropDownMenu.setMenuData(orgMenuData, locationMenuData,typeMenuData, conditions);
        }
    }
}
