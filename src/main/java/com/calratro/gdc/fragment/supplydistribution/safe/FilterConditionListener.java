/*
 * Routes filter menu changes in two ways. A single text-input condition (widget 4) filters the
 * loaded list in place through the adapter's Filter and hides the keyboard. Any other selection,
 * including null or several conditions, is stored on the fragment, cancels the pending request and
 * reloads the device list.
 */
package com.calratro.gdc.fragment.supplydistribution.safe;

import android.view.View;

import com.calratro.gdc.vo.commuData.ConditionVo;
import com.calratro.gdc.widget.dropdownmenu.FilterQueryDropDownMenu;

import java.util.List;

/**
 * 过滤条件监听
 */
class FilterConditionListener implements FilterQueryDropDownMenu.OnFilterChangedListener
{
    final Fragment_Safe_MonitorV1 fragment;
    FilterConditionListener(Fragment_Safe_MonitorV1 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onFilterChanged(List<ConditionVo> selectedConditions)
    {
        if (selectedConditions == null || selectedConditions.size() != 1
                || selectedConditions.get(0).getWidget() != 4)
        {
            fragment.submitConditions = selectedConditions;
            if (fragment.supplyRequest != null) fragment.supplyRequest.cancel();
            fragment.loadDeviceList();
        }
        else
        {
            // 文本输入条件直接在本地过滤列表
            String[] keys = selectedConditions.get(0).getMap().
                    keySet().toArray(new String[selectedConditions.get(0).getMap().size()]);
            // The value of the map's first key is the filter text and must be a String; the
            // condition built in MenuDataCallback has one entry.
            String text = (String) selectedConditions.get(0).getMap().get(keys[0]);
            fragment.adapter.getFilter().filter(text);
            fragment.hideKeyboard((View) fragment.filterMenu);
        }
    }
}
