/*
 * Chooses between local and server filtering when the drop-down menu's conditions change. A single
 * condition of widget type 4, the text box, filters the adapter on the device and hides the
 * keyboard. Any other list is stored as the fragment's submitConditions, and the device list is
 * reloaded after cancelling the pending request.
 */
package com.calratro.gdc.fragment.supplydistribution.safe;

import android.view.View;

import com.calratro.gdc.vo.commuData.ConditionVo;
import com.calratro.gdc.widget.RDropdownmenu.RFilterQueryDropDownMenu;

import java.util.List;

/**
 * 菜单条件改变监听器
 *
 */
class ConditionFilterListener implements RFilterQueryDropDownMenu.OnFilterChangeListener {

    final Fragment_Safe_Monitor fragment;

    ConditionFilterListener(Fragment_Safe_Monitor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterChanged(List<ConditionVo> data) {
        if (data != null && data.size() == 1 && data.get(0).getWidget() == 4) {
            // The key array is sized from the map, and only the value of the first key it yields
            // is used as the filter text.
            String keyWord[] = data.get(0).getMap().keySet().toArray(new String[data
                    .get(0).getMap().size()]);
            String keyWordValue = data.get(0).getMap().get(keyWord[0]);
            // 过滤模式
            fragment.adapter.getFilter().filter(keyWordValue);
            // 隐藏软键盘
            fragment.hideKeyboard((View) fragment.menu);
        } else {
            // 服务器请求过滤模式
            fragment.submitConditions = data;
            if (fragment.deviceListRequest != null) {
                fragment.deviceListRequest.cancel();
            }
            fragment.loadDeviceList();
        }
    }

}
