/*
 * Applies query-filter changes to the monitor fragment in one of two ways. A lone condition whose
 * widget is 4 filters the rows the adapter already holds, with no network call. Any other list,
 * including null, is stored as submitConditions, the running load is cancelled, and a fresh list
 * request is sent.
 */
package com.calratro.gdc.fragment.fire.power.safe;

import com.calratro.gdc.vo.commuData.ConditionVo;
import com.calratro.gdc.widget.RDropdownmenu.RFilterQueryDropDownMenu;

import java.util.List;

 class FilterChangeListener implements RFilterQueryDropDownMenu.OnFilterChangeListener {
        final Fragment_Safe_Monitor4FirePower fragment;
        FilterChangeListener(Fragment_Safe_Monitor4FirePower fragment) {
            this.fragment = fragment;
        }
        @Override
        public void onFilterChanged(List<ConditionVo> conditions) {
            if (conditions != null && conditions.size() == 1 &&
                conditions.get(0).getWidget() == 4) {
                // The filter text is the value under the first key in the map's key order, so a
                // map with one entry filters by that entry's value.
                String[] keys = conditions.get(0).getMap().keySet().toArray(
                        new String[conditions.get(0).getMap().size()]);
                String name = (String) conditions.get(0).getMap().get(keys[0]);
                fragment.adapter.getFilter().filter(name);
                fragment.hideKeyboard(fragment.filterMenu);
            } else {
                fragment.submitConditions = conditions;
                if (fragment.dataLoader != null) {
                    fragment.dataLoader.cancel();
                }
                fragment.requestList();
            }
        }
    }
