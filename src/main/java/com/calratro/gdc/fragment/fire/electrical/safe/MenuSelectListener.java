/*
 * Applies a choice in one of three dropdown columns (index 0 org, 1 location, 2 order) to the
 * fragment's filter ids, then reloads the device list. Row 0 of each column clears that id to 0,
 * and row n picks item n-1 of the fragment's list. A choice equal to the current id returns
 * without reloading.
 */
package com.calratro.gdc.fragment.fire.electrical.safe;

import com.android.third.widget.dropdownmenu.DropDownMenu;

class MenuSelectListener implements DropDownMenu.OnDefultMenuSelectListener {
	final Fragment_Safe_Monitor4ElectricalFire fragment;

	MenuSelectListener(Fragment_Safe_Monitor4ElectricalFire fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelectDefaultMenu(int index, int position, String title) {
		switch (index) {
			case 0: // 公司
				if (position == 0) {
					if (fragment.orgId != 0) fragment.orgId = 0;
					else return;
				} else {
					// Example: position 3 selects orgs.get(2), since row 0 is the clear choice.
					long value = fragment.orgs.get(position-1).getId();
					if (fragment.orgId != value)  fragment.orgId = value;
					else  return;
				}
				break;
			case 1: // 区域
				if (position == 0) {
					if (fragment.locationId != 0) fragment.locationId = 0;
					else return;
				} else {
					long value = fragment.locations.get(position - 1).getId();
					if (fragment.locationId != value)  fragment.locationId = value;
					else  return;
				}
				break;
			case 2: // 排序
				if (position == 0) {
					if(fragment.orderId != 0) fragment.orderId = 0;
					else return;
				} else {
					// When orders is missing or the position is past its end, orderId stays the
					// same but the list still reloads.
					if (fragment.orders != null && fragment.orders.keySet() != null
							&& position - 1 < fragment.orders.size()) {
						long value = Long.parseLong(fragment.orders.keySet().toArray(new String[fragment.orders.size()])[position - 1]);
						if (fragment.orderId != value) fragment.orderId = value;
						else return;
					}
				}
				break;
			default:
				return;
		}

		// Only a changed id reaches here; the old request is cancelled before the new query
		// starts.
		if (fragment.pointRequest != null) {
			fragment.pointRequest.cancel();
		}
		fragment.loadDeviceList();
	}
}
