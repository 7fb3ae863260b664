/*
 * Applies a tab selection to Fragment_Electric_Statistics. Tab 0 sets orgId from orgs, tab 1 sets
 * locationId from locations, and tab 2 sets orderId from the keys of orders; menu position 0
 * clears the filter to zero. Choosing the value that is already set returns with no request. Any
 * change cancels the running request and calls loadStatistics.
 */
package com.calratro.gdc.fragment.power.electric;

import com.calratro.gdc.vo.commuData.LocationVo;
import com.calratro.gdc.vo.commuData.OrgVo;
import com.android.third.widget.dropdownmenu.DropDownMenu;

class StatisticsMenuSelectListener implements DropDownMenu.OnDefultMenuSelectListener {
    final Fragment_Electric_Statistics statistics;

    StatisticsMenuSelectListener(Fragment_Electric_Statistics statistics) {
        this.statistics = statistics;
    }

    @Override
    public void onSelectDefaultMenu(int tabPosition, int menuPosition, String menuName) {
        switch (tabPosition) {
            case 0:
                if (menuPosition == 0) {
                    if (statistics.orgId != 0) {
                        statistics.orgId = 0;
                    } else
                        return;
                } else {
                    // Entry menuPosition - 1, because position 0 is the no-filter item.
                    Long selectId = ((OrgVo) statistics.orgs.get(menuPosition - 1)).getId();
                    if (statistics.orgId != selectId)
                        statistics.orgId = selectId;
                    else
                        return;
                }
                break;
            case 1:
                if (menuPosition == 0) {
                    if (statistics.locationId != 0) {
                        statistics.locationId = 0;
                    } else
                        return;
                } else {
                    Long selectId = ((LocationVo) statistics.locations.get(menuPosition - 1)).getId();
                    if (statistics.locationId != selectId)
                        statistics.locationId = selectId;
                    else
                        return;
                }
                break;
            case 2:
                if (menuPosition == 0) {
                    if (statistics.orderId != 0)
                        statistics.orderId = 0;
                    else
                        return;
                } else if (statistics.orders != null && statistics.orders.keySet() != null &&
                        (menuPosition - 1) < statistics.orders.size()) {
                    // Keys follow the map's iteration order and must parse as numbers. Example:
                    // keys "3" and "7" with menuPosition 2 give orderId 7.
                    String[] ordKeys = statistics.orders.keySet().toArray(new String[statistics.orders.size()]);
                    Long selectId = Long.parseLong(ordKeys[menuPosition - 1]);
                    if (statistics.orderId != selectId)
                        statistics.orderId = selectId;
                    else
                        return;
                }
                break;
            // Other tabs, such as the filter tab, start no request here.
            default:
                return;
        }

        if (statistics.statisticsRequest != null)
            statistics.statisticsRequest.cancel();
        statistics.loadStatistics();
    }
}
