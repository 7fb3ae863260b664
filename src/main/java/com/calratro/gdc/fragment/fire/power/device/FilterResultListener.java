/*
 * Reacts to a change in the menu's condition panel. A lone keyword condition filters the loaded
 * devices through the adapter's filter and hides the keyboard. Anything else is stored as
 * fourthConditions and triggers a fresh server request.
 */
package com.calratro.gdc.fragment.fire.power.device;

import com.calratro.gdc.vo.commuData.ConditionVo;
import com.calratro.gdc.widget.dropdownmenu.FilterQueryDropDownMenu;

import java.util.List;

class FilterResultListener implements FilterQueryDropDownMenu.OnFilterChangedListener {
    
    final Fragment_Device4FirePower_List fragment;
    
    FilterResultListener(Fragment_Device4FirePower_List fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterChanged(List<ConditionVo> result) {
        // 只有关键字输入框时在本地过滤，否则重新请求数据
        if (result != null && result.size() == 1 && result.get(0).getWidget() == 4) {
            // The typed text is read as the value under the first key of the condition's map.
            String keys[] = result.get(0).getMap().keySet().toArray(new String[result.get(0).getMap().size()]);
            String key = (String) result.get(0).getMap().get(keys[0]);
            fragment.adapter.getFilter().filter(key);
            fragment.hideKeyboard(fragment.dropDownMenu);
        } else {
            fragment.fourthConditions = result;
            if (fragment.httpTask != null) {
                fragment.httpTask.cancel();
            }
            fragment.loadDeviceList();
        }
    }

}
