/*
 * Translates a drop-down choice into one of the list fragment's three filter ids, and reloads the
 * device list only when that id changes. Column 0 is organisation, 1 is location and 2 is sort
 * order. Row 0 in each column means "all" and maps to id 0, which loadDeviceList treats as no
 * condition. Every early return leaves the current list and request untouched.
 */
package com.calratro.gdc.fragment.supplydistribution.device;

import com.android.third.widget.dropdownmenu.DropDownMenu;
import com.calratro.gdc.vo.commuData.LocationVo;
import com.calratro.gdc.vo.commuData.OrgVo;

class DeviceMenuSelectListener implements DropDownMenu.OnDefultMenuSelectListener {

    final Fragment_Device_List listFragment;

    DeviceMenuSelectListener(Fragment_Device_List listFragment) {
        this.listFragment = listFragment;
    }

    /**
     * 菜单选择后的回调
     */
    @Override
    public void onSelectDefaultMenu(int column, int row, String text) {
        // 当前选择的 是 哪个菜单！
        switch (column) {
            case 0:
                if (row == 0) {
                    // Choosing "all" while no organisation filter is set does nothing; a reload
                    // happens only when this clears an earlier filter.
                    if (listFragment.orgFilterId != 0L) {
                        listFragment.orgFilterId = 0L;
                    } else {
                        return;
                    }
                } else {
                    // 第0项为全部，组织列表下标需减1
                    long orgIdSelect = ((OrgVo) listFragment.orgs.get(row - 1))
                            .getId();
                    if (listFragment.orgFilterId == orgIdSelect) {
                        return;
                    } else {
                        listFragment.orgFilterId = orgIdSelect;
                    }
                }
                break;
            case 1:
                if (row == 0) {
                    // Same rule as for organisations: row 0 reloads only when a location filter
                    // was set.
                    if (listFragment.locationFilterId != 0L) {
                        listFragment.locationFilterId = 0L;
                    } else {
                        return;
                    }
                } else {
                    // Row r reads locations.get(r - 1), offset by the leading "all" row.
                    long locIdSelect = ((LocationVo) listFragment.locations.get(row - 1)).getId();
                    if (listFragment.locationFilterId == locIdSelect) {
                        return;
                    }
                    listFragment.locationFilterId = locIdSelect;
                }
                break;
            case 2:
                if (row == 0) {
                    if (listFragment.orderFilterId != 0L) {
                        listFragment.orderFilterId = 0L;
                    } else {
                        return;
                    }
                } else {
                    // Row r takes the (r-1)th key in the order map's iteration order and parses it
                    // as a long id. Example: keys iterated as "5","9" with row 2 give
                    // orderFilterId 9.
                    if (listFragment.orders != null && listFragment.orders.keySet() != null
                            && row - 1 < listFragment.orders.size()) {
                        String[] keys = new String[listFragment.orders.size()];
                        keys = listFragment.orders.keySet()
                                .toArray(keys);
                        String sign = keys[row - 1];
                        // Order keys must be numeric strings; a non-numeric key makes parseLong
                        // throw here.
                        long orderIdSelect = Long.parseLong(sign);
                        if (listFragment.orderFilterId == orderIdSelect) {
                            return;
                        }
                        listFragment.orderFilterId = orderIdSelect;
                    } else {
                        // With no order map or a row past its end, orderFilterId stays as it is,
                        // but the break still leads to the reload below.
                        break;
                    }
                }
                break;
            default:
                // 其他菜单不处理
                return;
        }
        // The request manager is shared with loadDeviceList, so the running request is cancelled
        // before the reload with the new id.
        if (listFragment.deviceRequest != null) {
            listFragment.deviceRequest.cancel();
        }
        listFragment.loadDeviceList();
    }
}
