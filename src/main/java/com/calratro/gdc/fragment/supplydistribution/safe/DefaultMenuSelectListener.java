/*
 * Turns a selection in one of the first three menu columns into a condition value on the fragment.
 * It reloads the device list only when that value changes. Column 0 maps to orgs, 1 to locations
 * and 2 to the keys of the orders map. Position 0 in each column means all and resets the value to
 * 0, and picking the current value again returns without a request.
 */
package com.calratro.gdc.fragment.supplydistribution.safe;

import com.calratro.gdc.vo.commuData.LocationVo;
import com.calratro.gdc.vo.commuData.OrgVo;
import com.android.third.widget.dropdownmenu.DropDownMenu;

/**
 * Fragment_Safe_Monitor菜单条件改变监听器
 *
 */
class DefaultMenuSelectListener implements DropDownMenu.OnDefultMenuSelectListener {

    final Fragment_Safe_Monitor fragment;

    DefaultMenuSelectListener(Fragment_Safe_Monitor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectDefaultMenu(int menuPosition, int position, String value) {
        switch (menuPosition) {
            case 0:// 厂区
                if (position == 0) {
                    // 全部
                    if (fragment.firstConditionId != 0) {
                        fragment.firstConditionId = 0;
                    } else {
                        return;
                    }
                } else {
                    // Positions are offset by one for the leading all entry, so position 3 reads
                    // orgs.get(2); orgs must already be filled by ConditionLoadListener.
                    long tempFirst = fragment.orgs.get(position - 1).getId();
                    if (fragment.firstConditionId != tempFirst) {
                        fragment.firstConditionId = tempFirst;
                    } else {
                        return;
                    }
                }
                break;
            case 1:// 位置
                if (position == 0) {
                    // 全部
                    if (fragment.secondConditionId != 0) {
                        fragment.secondConditionId = 0;
                    } else {
                        return;
                    }
                } else {
                    long tempSecond = fragment.locations.get(position - 1).getId();
                    if (fragment.secondConditionId != tempSecond) {
                        fragment.secondConditionId = tempSecond;
                    } else {
                        return;
                    }
                }
                break;
            case 2:// 类型
                if (position == 0) {
                    // 全部
                    if (fragment.thirdConditionValue != 0) {
                        fragment.thirdConditionValue = 0;
                    } else {
                        return;
                    }
                } else {
                    // Type ids are the orders map's keys in iteration order, parsed to long, so
                    // position 2 uses the second key. A null map or a position past its size
                    // leaves the value unchanged but still falls through to the reload below.
                    if(fragment.orders!=null&&fragment.orders.keySet()!=null){
                        if((position-1)<fragment.orders.size()){
                            String[] orderIds=fragment.orders.keySet().toArray(new String[fragment.orders.size()]);
                            long tempThird=Long.parseLong(orderIds[position-1]);
                            if (fragment.thirdConditionValue != tempThird) {
                                fragment.thirdConditionValue = tempThird;
                            } else {
                                return;
                            }
                        }
                    }
                }
                break;
            // Any other column index returns without touching the conditions or sending a request.
            default:
                return;
        }
        // The pending request is cancelled first so that only the request for the new conditions
        // is left running.
        if (fragment.deviceListRequest != null) {
            fragment.deviceListRequest.cancel();
        }
        fragment.loadDeviceList();
    }

}
