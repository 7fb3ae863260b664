/*
 * Re-expands a group of the fragment's device list when devices are reported loaded, based on the
 * fragment's expandedPosition. A null or empty report does nothing. Groups and data are read from
 * the adapter's current contents, not from the passed list.
 */
package com.calratro.gdc.fragment.fire.electrical.safe;

import com.calratro.gdc.adapter.DevicesCallback;
import com.calratro.gdc.vo.commuData.DeviceVO;

import java.util.List;

class DeviceListRefresher implements DevicesCallback {

	final Fragment_Safe_Monitor4ElectricalFire fragment;

	DeviceListRefresher(Fragment_Safe_Monitor4ElectricalFire fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDevicesLoaded(List<DeviceVO> devices) {
		if (devices != null && devices.size() != 0) {
			boolean willExpand = false;
			int expand = 0;
			// Saved positions 0 to 19, with fewer than 50 groups, try to keep the open device's
			// points. The value -2 opens the first group. Any other value, including -1, is
			// handled in the last branch.
			if (fragment.expandedPosition >= 0 && fragment.expandedPosition < 20 && fragment.adapter.getGroupCount() < 50) {
				if (fragment.expandedPosition < fragment.adapter.getGroupCount()) {
					DeviceVO oldDevice = (DeviceVO) fragment.adapter.getGroup(fragment.expandedPosition);
					if (oldDevice.getPoints() != null && oldDevice.getPoints().size() > 0) {
						int i = 0;
						for (DeviceVO device : fragment.adapter.getDatas()) {
							if (device.getId() == oldDevice.getId()) {
								device.setPoints(oldDevice.getPoints());
								willExpand = true;
								expand = i;
								break;
							}
							i++;
						}
					}
				}
				if (!willExpand) {
					if (fragment.adapter.getGroupCount() > fragment.expandedPosition) {
						fragment.listView.expandGroup(fragment.expandedPosition);
					} else {
						fragment.listView.expandGroup(0);
					}
				} else {
					fragment.listView.expandGroup(expand);
				}
			} else if (fragment.expandedPosition == -2) {
				fragment.listView.expandGroup(0);
			} else {
				// With -1 the size test passes but the >= 0 test fails, so nothing is expanded.
				// For example, position 25 with 10 groups falls back to group 0.
				if (fragment.adapter.getGroupCount() > fragment.expandedPosition) {
					if (fragment.expandedPosition >= 0) {
						fragment.listView.expandGroup(fragment.expandedPosition);
					}
				} else {
					fragment.listView.expandGroup(0);
				}
			}
		}
	}

}
