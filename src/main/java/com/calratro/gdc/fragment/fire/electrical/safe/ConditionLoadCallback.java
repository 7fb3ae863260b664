/*
 * Handles the result of a condition load. A nonzero code only shows the result message. Otherwise
 * it stores the org, location and order data on the fragment and fills the fragment's drop-down
 * menu.
 */
package com.calratro.gdc.fragment.fire.electrical.safe;

import com.calratro.gdc.util.task.ResultListener;
import com.calratro.gdc.util.task.TaskResult;
import com.calratro.gdc.vo.commuData.ConditionVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ConditionLoadCallback implements ResultListener {

	final Fragment_Safe_Monitor4ElectricalFire fragment;

	ConditionLoadCallback(Fragment_Safe_Monitor4ElectricalFire fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(TaskResult result) {
		if (result.getCode() != 0) {
			fragment.showToast(result.getMessage());
		} else {
			// The fragment keeps the full orgs, locations and order map, while the menu receives
			// only the parallel name arrays.
			fragment.orgs = result.getOrgs();
			String[] deviceTypes = result.getOrgNames();
			fragment.locations = result.getLocations();
			String[] locations = result.getLocationNames();
			fragment.orders = result.getOrderMap();
			String[] stages = result.getConditionNames();
			// One extra column is built by hand with id 1, widget type 4, and a map whose edittext
			// entry holds the fixed device-name and location text.
			List<ConditionVo> childColumns = new ArrayList<>();
			ConditionVo vo1 = new ConditionVo();
			vo1.setId(1L);
			HashMap<String, String> map = new HashMap<>();
			map.put("edittext", "设备名称、安装位置");
			vo1.setMap(map);
			vo1.setWidget(4);
			childColumns.add(vo1);
			fragment.dropDownMenu.setData(deviceTypes, locations, stages, childColumns);
		}
	}

}
