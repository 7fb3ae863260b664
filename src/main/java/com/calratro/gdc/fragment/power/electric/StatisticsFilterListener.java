/*
 * Handles the filter tab of Fragment_Electric_Statistics: a lone widget-4 condition filters the
 * loaded rows by text with no request, and anything else is stored as conditions before the
 * statistics are requested again.
 */
package com.calratro.gdc.fragment.power.electric;

import com.calratro.gdc.vo.commuData.ConditionVo;
import com.calratro.gdc.widget.RDropdownmenu.RFilterQueryDropDownMenu;

import java.util.List;

class StatisticsFilterListener implements RFilterQueryDropDownMenu.OnFilterChangeListener {
    final Fragment_Electric_Statistics statistics;

    StatisticsFilterListener(Fragment_Electric_Statistics statistics) {
        this.statistics = statistics;
    }

    @Override
    public void onFilterChanged(List<ConditionVo> datas) {
        if (datas != null && datas.size() == 1 && datas.get(0).getWidget() == 4) {
            String[] keys = datas.get(0).getMap().keySet().toArray(new String[datas.get(0).getMap().size()]);
            // Only the value under the first key of the condition's map is used as the search
            // text.
            String conditions = datas.get(0).getMap().get(keys[0]);
            statistics.adapter.getFilter().filter(conditions);
            statistics.hideKeyboard(statistics.dropDownMenu);
        } else {
            statistics.conditions = datas;
            // Any request still running for the old filter is cancelled before the new one is
            // sent.
            if (statistics.statisticsRequest != null)
                statistics.statisticsRequest.cancel();
            statistics.loadStatistics();
        }
    }
}
