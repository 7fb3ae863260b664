/*
 * Reacts to a filter change in the device drop-down. A single text condition only filters the
 * adapter in memory. Any other set of conditions is stored as the fragment's selectedConditions
 * and sent to the server through a fresh list request.
 */
package com.calratro.gdc.fragment.supplydistribution.device;

import com.calratro.gdc.vo.commuData.ConditionVo;
import com.calratro.gdc.widget.dropdownmenu.FilterQueryDropDownMenu;

import java.util.List;

class DeviceFilterListener implements FilterQueryDropDownMenu.OnFilterChangedListener {

    final Fragment_Device_List listFragment;

    DeviceFilterListener(Fragment_Device_List listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onFilterChanged(List<ConditionVo> conditions) {
        // 只有单一元素，且 有 过滤，只对adapter 过滤！第四个！
        if (conditions != null && conditions.size() == 1
                && conditions.get(0).getWidget() == 4) {
            // Takes the value of the first key in the map's key set. With the single "edittext"
            // entry built by DeviceConditionsLoadCallback, that value is the typed text.
            String[] keys = new String[conditions.get(0).getMap().size()];
            keys = conditions.get(0).getMap().keySet().toArray(keys);
            String filter = conditions.get(0).getMap().get(keys[0]);
            listFragment.adapter.getFilter().filter(filter);
            listFragment.hideKeyboard(listFragment.dropDownMenu);
        } else {
            listFragment.selectedConditions = conditions;
            // loadDeviceList reuses the same request manager, so the running request is cancelled
            // before that manager is executed again.
            if (listFragment.deviceRequest != null) {
                listFragment.deviceRequest.cancel();
            }
            listFragment.loadDeviceList();
        }
    }
}
