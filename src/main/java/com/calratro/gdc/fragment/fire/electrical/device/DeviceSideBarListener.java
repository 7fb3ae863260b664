/*
 * Jumps the device list to the section picked on the side bar and keeps pull-to-refresh disabled
 * while a finger is on the side bar.
 */
package com.calratro.gdc.fragment.fire.electrical.device;

import com.calratro.gdc.widget.SideBar;

class DeviceSideBarListener implements SideBar.OnLetterChangedListener {
    final Fragment_Device4ElectricalFire_List fragment;

    DeviceSideBarListener(Fragment_Device4ElectricalFire_List fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLetterChanged(String s) {
        // The adapter maps the letter's first character to a list position; -1 means no device
        // matched and the list stays where it is.
        int position = fragment.adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            fragment.listView.setSelection(position);
        }
    }

    @Override
    public void onTouchUp() {
        fragment.swipeLayout.setEnabled(true);
    }

    @Override
    public void onTouchDown() {
        fragment.swipeLayout.setEnabled(false);
    }
}
