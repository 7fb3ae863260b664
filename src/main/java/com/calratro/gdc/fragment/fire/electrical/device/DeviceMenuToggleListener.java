/*
 * Disables pull-to-refresh while a filter menu is open and enables it again when the menu closes,
 * also hiding the soft keyboard that the menu's text field may have raised.
 */
package com.calratro.gdc.fragment.fire.electrical.device;

import com.android.third.widget.dropdownmenu.DropDownMenu;

class DeviceMenuToggleListener implements DropDownMenu.OnDefultMenuToggleListener {
    final Fragment_Device4ElectricalFire_List fragment;

    DeviceMenuToggleListener(Fragment_Device4ElectricalFire_List fragment) {
        this.fragment = fragment;
    }

    @Override
    public void menuToggle(boolean opened) {
        fragment.swipeLayout.setEnabled(!opened);
        if (!opened) {
            fragment.hideKeyboard(fragment.filterMenu);
        }
    }
}
