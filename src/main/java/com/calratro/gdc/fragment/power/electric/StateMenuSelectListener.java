/*
 * Applies a tab selection to Fragment_Electric_State. Tab 0 sets firstCondition from orgs, tab 1
 * sets secondCondition from locations, and tab 2 sets thirdCondition from the keys of orders; menu
 * position 0 means none. A selection that leaves the value unchanged returns early. Any other
 * selection cancels the pending first-data request, resets pointId and reloads the device list.
 */
package com.calratro.gdc.fragment.power.electric;

import com.android.third.widget.dropdownmenu.DropDownMenu;
import com.calratro.gdc.vo.commuData.LocationVo;
import com.calratro.gdc.vo.commuData.OrgVo;

class StateMenuSelectListener implements DropDownMenu.OnDefultMenuSelectListener {
    final Fragment_Electric_State state;

    StateMenuSelectListener(Fragment_Electric_State state) {
        this.state = state;
    }

    @Override
    public void onSelectDefaultMenu(int tabPosition, int menuPosition, String menuName) {
        switch (tabPosition) {
            case 0:
                if (menuPosition == 0) {
                    if (state.firstCondition != 0) {
                        state.firstCondition = 0;
                    } else
                        return;
                } else {
                    // Entry menuPosition - 1, because position 0 is the no-filter item.
                    Long selectId = ((OrgVo) state.orgs.get(menuPosition - 1)).getId();
                    if (state.firstCondition != selectId)
                        state.firstCondition = selectId;
                    else
                        return;
                }
                break;
            case 1:
                if (menuPosition == 0) {
                    if (state.secondCondition != 0) {
                        state.secondCondition = 0;
                    } else
                        return;
                } else {
                    Long selectId = ((LocationVo) state.locations.get(menuPosition - 1)).getId();
                    if (state.secondCondition != selectId)
                        state.secondCondition = selectId;
                    else
                        return;
                }
                break;
            case 2:
                if (menuPosition == 0) {
                    if (state.thirdCondition != 0)
                        state.thirdCondition = 0;
                    else
                        return;
                } else if (state.orders != null && state.orders.keySet() != null &&
                        (menuPosition - 1) < state.orders.size()) {
                    // Keys are taken in the map's iteration order and must be numeric. Example:
                    // keys "3" and "7" with menuPosition 2 select 7.
                    String[] ordKeys = state.orders.keySet().toArray(new String[state.orders.size()]);
                    Long selectId = Long.parseLong(ordKeys[menuPosition - 1]);
                    if (state.thirdCondition != selectId)
                        state.thirdCondition = selectId;
                    else
                        return;
                }
                break;
            // Other tabs change nothing here.
            default:
                return;
        }

        if (state.firstDataRequest != null)
            state.firstDataRequest.cancel();
        state.pointId = 0L;
        state.loadDeviceList();
    }
}
