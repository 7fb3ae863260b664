/*
 * Called on each CallbackTask tick; it reloads statistics only while the fragment is active, so
 * ticks after onStop are dropped.
 */
package com.calratro.gdc.fragment.power.electric;

import com.calratro.gdc.notifytimer.CallbackTask;

class StatisticsPollListener implements CallbackTask.Callback {
    final Fragment_Electric_Statistics statistics;

    StatisticsPollListener(Fragment_Electric_Statistics statistics) {
        this.statistics = statistics;
    }

    @Override
    public void onTick() {
        if (statistics.active)
            statistics.loadStatistics();
    }
}
