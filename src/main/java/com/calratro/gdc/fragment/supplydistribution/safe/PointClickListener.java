/*
 * Forwards a click on a measurement point in the device list adapter to the fragment's
 * showPointDialog; the clicked view is not used.
 */
package com.calratro.gdc.fragment.supplydistribution.safe;

import android.view.View;

import com.calratro.gdc.adapter.SafeMonitorAdapter;
import com.calratro.gdc.vo.commuData.PointVO;

class PointClickListener implements SafeMonitorAdapter.OnPointClickListener {

    final Fragment_Safe_Monitor fragment;

    PointClickListener(Fragment_Safe_Monitor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPointClick(View v, PointVO data) {
        fragment.showPointDialog(data);
    }

}
