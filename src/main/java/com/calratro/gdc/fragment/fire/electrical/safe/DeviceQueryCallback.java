/*
 * Handles a device-list query by parsing the response into DeviceVO items, replacing the adapter's
 * data and re-expanding a group chosen from the fragment's expandedPosition. onFinished stops the
 * swipe refresh indicator. When the previously open device is found in the new list, its loaded
 * points are moved onto the new item.
 */
package com.calratro.gdc.fragment.fire.electrical.safe;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.DeviceVO;

import java.util.List;

class DeviceQueryCallback implements TaskCallback {

	final Fragment_Safe_Monitor4ElectricalFire fragment;

	DeviceQueryCallback(Fragment_Safe_Monitor4ElectricalFire fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFinished() {
		fragment.swipeLayout.setRefreshing(false);
	}

	@Override
	public void onResult(ResData data) {
		List<DeviceVO> devices = null;
		if (data.getResultCode() == 0) {
			devices = fragment.parseJsonList(data.getData(), DeviceVO.class);
		}
		// A nonzero code leaves devices null, so failures and empty lists share this path. Codes
		// 10001 and -9 only show the server message and keep the old rows, while any other code
		// clears the list.
		if (devices == null || devices.size() == 0) {
			if (data.getResultCode() == 10001 || data.getResultCode() == -9) {
				fragment.showToast(data.getResultMessage());
			} else {
				fragment.adapter.clearDatas();
				fragment.showToast("暂时没有查询到记录，请稍后重试");
			}
			return;
		}
		boolean willExpand = false;
		int expand = 0;
		if (fragment.expandedPosition >= 0 && fragment.expandedPosition < 20 && devices.size() < 50) {
			if (fragment.expandedPosition < fragment.adapter.getGroupCount()) {
				// The old device must be read before clearAndAppendData replaces the adapter data.
				// Example: with saved position 3 and the old id found at index 1 of the new list,
				// the points are copied over and group 1 is expanded.
				DeviceVO oldDevice = (DeviceVO) fragment.adapter.getGroup(fragment.expandedPosition);
				if (oldDevice.getPoints() != null && oldDevice.getPoints().size() > 0) {
					int i = 0;
					for (DeviceVO device : devices) {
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
			fragment.adapter.clearAndAppendData(devices);
			if (!willExpand) {
				if (devices.size() > fragment.expandedPosition) {
					fragment.listView.expandGroup(fragment.expandedPosition);
				} else {
					fragment.listView.expandGroup(0);
				}
			} else {
				fragment.listView.expandGroup(expand);
			}
		} else if (fragment.expandedPosition == -2) {
			fragment.adapter.clearAndAppendData(devices);
			fragment.listView.expandGroup(0);
		} else {
			fragment.adapter.clearAndAppendData(devices);
			if (devices.size() > fragment.expandedPosition) {
				if (fragment.expandedPosition >= 0) {
					fragment.listView.expandGroup(fragment.expandedPosition);
				}
			} else {
				fragment.listView.expandGroup(0);
			}
		}
	}
	
}
