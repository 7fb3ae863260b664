/*
 * Hides the soft keyboard when the toggle reports isClose as false; it does not change
 * pull-to-refresh.
 */
package com.calratro.gdc.fragment.power.electric;

import com.android.third.widget.dropdownmenu.DropDownMenu;

class StatisticsMenuToggleListener implements DropDownMenu.OnDefultMenuToggleListener {
    final Fragment_Electric_Statistics statistics;

    StatisticsMenuToggleListener(Fragment_Electric_Statistics statistics) {
        this.statistics = statistics;
    }

    @Override
    public void menuToggle(boolean isClose) {
        if (!isClose) {
            statistics.hideKeyboard(statistics.dropDownMenu);
        }
    }
}
