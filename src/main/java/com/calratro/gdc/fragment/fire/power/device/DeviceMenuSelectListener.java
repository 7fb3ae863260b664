/*
 * Applies a choice from the first three drop-down menus (group, installation location, sort order)
 * to the fragment's filter ids. It reloads the device list only when an id actually changes.
 */
package com.calratro.gdc.fragment.fire.power.device;

import com.android.third.widget.dropdownmenu.DropDownMenu;

class DeviceMenuSelectListener implements DropDownMenu.OnDefultMenuSelectListener {
    
    final Fragment_Device4FirePower_List fragment;
    
    DeviceMenuSelectListener(Fragment_Device4FirePower_List fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectDefaultMenu(int menuIndex, int position, String auxiliaryText) {
        switch (menuIndex) {
        case 0: //选择分组
            // Position 0 is the "all" entry and clears the filter to 0, which loadDeviceList
            // treats as no condition. Choosing the value already in effect returns early, so no
            // request is sent.
            if (position == 0) {
                if (fragment.orgId == 0) {
                    return;
                }
                fragment.orgId = 0;
            } else {
                // Entries after the first map to orgs by position - 1, so position 3 selects
                // orgs.get(2).
                long orgId = fragment.orgs.get(position - 1).getId();
                if (fragment.orgId == orgId) {
                    return;
                }
                fragment.orgId = orgId;
            }
            break;
        case 1: //选择安装位置
            if (position == 0) {
                if (fragment.locationId == 0) {
                    return;
                }
                fragment.locationId = 0;
            } else {
                long locationId = fragment.locations.get(position - 1).getId();
                if (fragment.locationId == locationId) {
                    return;
                }
                fragment.locationId = locationId;
            }
            break;
        case 2: //选择排序方式
            if (position == 0) {
                if (fragment.orderId == 0) {
                    return;
                }
                fragment.orderId = 0;
            } else if (fragment.orders != null && fragment.orders.keySet() != null && 
                    position - 1 < fragment.orders.size()) {
                // The sort id is the key at position - 1 in the key set's iteration order, parsed
                // as a long. Long.parseLong throws NumberFormatException for a non-numeric key.
                String orderIdTemp = fragment.orders.keySet().toArray(new String[fragment.orders.size()])[position - 1];
                long orderId = Long.parseLong(orderIdTemp);
                if (fragment.orderId == orderId) {
                    return;
                }
                fragment.orderId = orderId;
            }
            break;
        default:
            return;
        }
        // Any pending list request is cancelled before loadDeviceList reuses the same httpTask.
        if (fragment.httpTask != null) {
            fragment.httpTask.cancel();
        }
        fragment.loadDeviceList();
    }

}
