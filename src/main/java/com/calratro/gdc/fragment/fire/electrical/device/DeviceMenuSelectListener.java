/*
 * Applies a choice in the organisation, location and order drop-down menus to the fragment's
 * filter ids, then cancels any running request and reloads the device list. Position 0 in each
 * menu means no filter and maps to id 0; any other position is offset by one into the list or map
 * the fragment got from DeviceDataCallback.
 */
package com.calratro.gdc.fragment.fire.electrical.device;

import com.android.third.widget.dropdownmenu.DropDownMenu;

class DeviceMenuSelectListener implements DropDownMenu.OnDefultMenuSelectListener {
    final Fragment_Device4ElectricalFire_List fragment;

    DeviceMenuSelectListener(Fragment_Device4ElectricalFire_List fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectDefaultMenu(int i, int j, String s) {
        // Branches that find the id unchanged return early, so picking the entry that is already
        // active sends no request; an unknown menu index is ignored.
        switch (i) {
            case 0:
                if (j == 0) {
                    if (fragment.orgId != 0) {
                        fragment.orgId = 0;
                    } else {
                        return;
                    }
                } else {
                    // Menu position j maps to orgs index j-1, e.g. the second entry (j = 1)
                    // selects orgs.get(0); the same offset applies to locations below.
                    long organId = fragment.orgs.get(j - 1).getId();
                    if (fragment.orgId != organId) {
                        fragment.orgId = organId;
                    } else {
                        return;
                    }
                }
                break;
            case 1:
                if (j == 0) {
                    if (fragment.locationId != 0) {
                        fragment.locationId = 0;
                    } else {
                        return;
                    }
                } else {
                    long locationId = fragment.locations.get(j - 1).getId();
                    if (fragment.locationId != locationId) {
                        fragment.locationId = locationId;
                    } else {
                        return;
                    }
                }
                break;
            case 2:
                if (j == 0) {
                    if (fragment.orderId != 0) {
                        fragment.orderId = 0;
                    } else {
                        return;
                    }
                } else if (null != fragment.orders && null != fragment.orders.keySet() && j-1 < fragment.orders.size()) {
                    String[] keys = fragment.orders.keySet().toArray(new String[fragment.orders.size()]);
                    long orderId = Long.parseLong(keys[j-1]);
                    if (fragment.orderId != orderId) {
                        fragment.orderId = orderId;
                    } else {
                        return;
                    }
                }
                break;
            default:
                return;
        }
        if (fragment.request != null) {
            fragment.request.cancel();
        }
        fragment.loadDeviceList();
    }
}
