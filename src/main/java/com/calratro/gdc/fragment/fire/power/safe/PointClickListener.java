/*
 * Passes a tapped point from SafeMonitorAdapter to the monitor fragment's showPointDialog, which
 * asks for a password before switchPoint sends the switch request.
 */
package com.calratro.gdc.fragment.fire.power.safe;

import android.view.View;

import com.calratro.gdc.adapter.SafeMonitorAdapter;
import com.calratro.gdc.vo.commuData.PointVO;

 class PointClickListener implements SafeMonitorAdapter.OnPointClickListener {
        final Fragment_Safe_Monitor4FirePower fragment;
        PointClickListener(Fragment_Safe_Monitor4FirePower fragment) {
            this.fragment = fragment;
        }
        @Override
        public void onPointClick(View view, PointVO point) {
            fragment.showPointDialog(point);
        }
    }
