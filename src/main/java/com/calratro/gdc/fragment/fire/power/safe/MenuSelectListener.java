/*
 * Applies a selection in the monitor fragment's drop-down menu to the matching filter id and
 * reloads the list only when that id actually changes. Column 0 sets orgFilterId, column 1 sets
 * locationFilterId and column 2 sets orderFilterId. Any other column is ignored.
 */
package com.calratro.gdc.fragment.fire.power.safe;

import com.android.third.widget.dropdownmenu.DropDownMenu;

 class MenuSelectListener implements DropDownMenu.OnDefultMenuSelectListener {
        final Fragment_Safe_Monitor4FirePower fragment;
        MenuSelectListener(Fragment_Safe_Monitor4FirePower fragment) {
            this.fragment = fragment;
        }
        @Override
        public void onSelectDefaultMenu(int index, int pos, String text) {
            switch (index) {
                case 0:
                    // Position 0 is the reset entry and sets the filter back to 0, while other
                    // positions are shifted by one, so pos 3 picks orgs.get(2). Choosing the value
                    // already set returns before any reload.
                    if (pos == 0) {
                        if (fragment.orgFilterId == 0) return;
                        else fragment.orgFilterId = 0;
                    } else {
                        long val = fragment.orgs.get(pos - 1).getId();
                        if (fragment.orgFilterId == val) return;
                        else fragment.orgFilterId = val;
                    }
                    break;
                case 1:
                    if (pos == 0) {
                        if (fragment.locationFilterId == 0) return;
                        else fragment.locationFilterId = 0;
                    } else {
                        long val = fragment.locations.get(pos - 1).getId();
                        if (fragment.locationFilterId == val) return;
                        else fragment.locationFilterId = val;
                    }
                    break;
                case 2:
                    if (pos == 0) {
                        if (fragment.orderFilterId == 0) return;
                        else fragment.orderFilterId = 0;
                    } else {
                        if (fragment.orders != null && fragment.orders.keySet() != null &&
                                (pos - 1 < fragment.orders.size())) {
                            // Order ids are the map's keys parsed as longs and indexed in the key
                            // set's iteration order.
                            String[] keys = fragment.orders.keySet().toArray(new String[fragment.orders.size()]);
                            long val = Long.parseLong(keys[pos - 1]);
                            if (fragment.orderFilterId == val) return;//无变化
                            else fragment.orderFilterId = val;
                        }
                    }
                    break;
                default:
                    return;
            }

            // Cancels the current load before the new request is built.
            if (fragment.dataLoader != null) {
                fragment.dataLoader.cancel();
            }
            fragment.requestList();
        }
    }
