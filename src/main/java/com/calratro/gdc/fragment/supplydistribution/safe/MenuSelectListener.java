/*
 * Turns a selection in one of the first three drop-down menus (organization, location, sort order)
 * into the matching condition id on the fragment and reloads the device list. Item 0 of each menu
 * stands for no filter and sets the id to 0, while other items index the stored data with an
 * offset of one. Picking the value already in force returns early, so no request is sent.
 */
package com.calratro.gdc.fragment.supplydistribution.safe;

import com.android.third.widget.dropdownmenu.DropDownMenu;
import com.calratro.gdc.vo.commuData.LocationVo;
import com.calratro.gdc.vo.commuData.OrgVo;

/**
 * 选择菜单
 */
class MenuSelectListener implements DropDownMenu.OnDefultMenuSelectListener
{
    final Fragment_Safe_MonitorV1 fragment;
    MenuSelectListener(Fragment_Safe_MonitorV1 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSelectDefaultMenu(int menuPosition, int itemPosition, String itemValue)
    {
        switch (menuPosition)
        {
            case 0:// 组织机构
                if (itemPosition == 0)
                {
                    if (fragment.firstConditionId != 0)
                        fragment.firstConditionId = 0;
                    else
                        return;
                }
                else
                {
                    // Example: itemPosition 3 reads orgs.get(2); the cast expects the list to hold
                    // OrgVo entries.
                    long id = ((OrgVo) fragment.orgs.get(itemPosition - 1)).getId();
                    if (fragment.firstConditionId != id)
                        fragment.firstConditionId = id;
                    else
                        return;
                }
                break;
            case 1:// 安装位置
                if (itemPosition == 0)
                {
                    if (fragment.secondConditionId != 0)
                        fragment.secondConditionId = 0;
                    else
                        return;
                }
                else
                {
                    long id = ((LocationVo) fragment.locations.get(itemPosition - 1)).getId();
                    if (fragment.secondConditionId != id)
                        fragment.secondConditionId = id;
                    else
                        return;
                }
                break;
            case 2:// 排序条件
                if (itemPosition == 0)
                {
                    if (fragment.thirdConditionId != 0)
                        fragment.thirdConditionId = 0;
                    else
                        return;
                }
                else
                {
                    // The sort id is the key at itemPosition - 1 in the order map's key iteration
                    // order, parsed as a long, so a non-numeric key throws NumberFormatException.
                    // An index out of range leaves the id unchanged, yet the list is still
                    // reloaded.
                    if (fragment.orders != null && fragment.orders.keySet() != null
                            && itemPosition - 1 < fragment.orders.size())
                    {
                        String[] keys = (String[]) fragment.orders.keySet().toArray(new String[fragment.orders.size()]);
                        long id = Long.parseLong(keys[itemPosition - 1]);
                        if (fragment.thirdConditionId != id)
                            fragment.thirdConditionId = id;
                        else
                            return;
                    }
                }
                break;
            // Menu positions other than 0 to 2 leave the conditions alone and skip the reload.
            default:
                return;
        }
        if (fragment.supplyRequest != null) fragment.supplyRequest.cancel();
        fragment.loadDeviceList();
    }
}
