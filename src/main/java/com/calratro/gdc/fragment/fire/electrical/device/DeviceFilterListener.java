/*
 * Routes filter-menu submissions either to the adapter's local text filter or to a fresh server
 * query built from the submitted conditions.
 */
package com.calratro.gdc.fragment.fire.electrical.device;

import com.calratro.gdc.vo.commuData.ConditionVo;
import com.calratro.gdc.widget.dropdownmenu.FilterQueryDropDownMenu;

import java.util.List;

class DeviceFilterListener implements FilterQueryDropDownMenu.OnFilterChangedListener {
    final Fragment_Device4ElectricalFire_List fragment;

    DeviceFilterListener(Fragment_Device4ElectricalFire_List fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterChanged(List<ConditionVo> param) {
        // widget 为 4 时只做本地搜索
        if (null != param && param.size() == 1 && param.get(0).getWidget()== 4) {
            // The value under the map's first key is used as the filter text; with the
            // single-entry map built in DeviceDataCallback there is exactly one key.
            String[] keys = param.get(0).getMap().keySet()
                    .toArray(new String[param.get(0).getMap().size()]);
            String filterStr = param.get(0).getMap().get(keys[0]);
            fragment.adapter.getFilter().filter(filterStr);
            fragment.hideKeyboard(fragment.filterMenu);
        } else {
            // Any other submission, including null or several conditions, replaces the stored
            // conditions, and the running request is cancelled before loadDeviceList reuses the
            // same request manager.
            fragment.submitConditions = param;
            if (null != fragment.request)
                fragment.request.cancel();
            fragment.loadDeviceList();
        }
    }
}
