/*
 * Hides the soft keyboard whenever the fragment's dropdown menu closes, passing the menu as the
 * view; opening the menu does nothing here.
 */
package com.calratro.gdc.fragment.fire.electrical.safe;

import android.view.View;

import com.android.third.widget.dropdownmenu.DropDownMenu;

class MenuToggleListener implements DropDownMenu.OnDefultMenuToggleListener {
	final Fragment_Safe_Monitor4ElectricalFire fragment;

	MenuToggleListener(Fragment_Safe_Monitor4ElectricalFire fragment) {
		this.fragment = fragment;
	}

	@Override
	public void menuToggle(boolean show) {
		if (!show) {
			fragment.hideKeyboard((View) fragment.dropDownMenu);
		}
	}
}
