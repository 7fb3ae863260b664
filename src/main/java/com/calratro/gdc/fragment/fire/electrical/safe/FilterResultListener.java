/*
 * Reacts to a changed dropdown filter in one of two ways: it narrows the already loaded device
 * list through the adapter's filter, or it stores the conditions on the fragment and queries the
 * server again.
 */
package com.calratro.gdc.fragment.fire.electrical.safe;

import android.view.View;

import com.calratro.gdc.vo.commuData.ConditionVo;
import com.calratro.gdc.widget.RDropdownmenu.RFilterQueryDropDownMenu;

import java.util.List;

class FilterResultListener implements RFilterQueryDropDownMenu.OnFilterChangeListener {
	final Fragment_Safe_Monitor4ElectricalFire fragment;

	FilterResultListener(Fragment_Safe_Monitor4ElectricalFire fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFilterChanged(List<ConditionVo> conditions) {
		// a single text-input condition filters the loaded list locally
		if (conditions != null && conditions.size() == 1 && conditions.get(0).getWidget() == 4) {
			// The search text is the value under the first key of the condition's map, in whatever
			// order its key set gives.
			String[] keys = conditions.get(0).getMap().keySet().toArray(new String[conditions.get(0).getMap().size()]);
			String text = (String) conditions.get(0).getMap().get(keys[0]);
			fragment.adapter.getFilter().filter(text);
			fragment.hideKeyboard((View) fragment.dropDownMenu);
		} else {
			fragment.submitConditions = conditions;
			// A request still running for the old filter is cancelled so its reply cannot
			// overwrite the new query's.
			if (fragment.pointRequest != null) {
				fragment.pointRequest.cancel();
			}
			fragment.loadDeviceList();
		}
	}
}
