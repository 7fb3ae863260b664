/*
 * Turns a tap on a point in the monitor adapter into the fragment's password dialog for switching
 * that point; the dialog then submits through submitSwitch.
 */
package com.calratro.gdc.fragment.fire.electrical.safe;

import android.view.View;

import com.calratro.gdc.adapter.SafeMonitorAdapter;
import com.calratro.gdc.vo.commuData.PointVO;

class PointClickListener implements SafeMonitorAdapter.OnPointClickListener {
	final Fragment_Safe_Monitor4ElectricalFire fragment;

	PointClickListener(Fragment_Safe_Monitor4ElectricalFire fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPointClick(View view, PointVO point) {
		fragment.showSwitchDialog(point);
	}
}
