/*
 * Connects the letter side bar to the device list. While the bar is pressed, pull-to-refresh is
 * off until release. Each letter scrolls the list to the adapter's first position for that letter.
 */
package com.calratro.gdc.fragment.supplydistribution.device;

import com.calratro.gdc.widget.SideBar;

class DeviceSideBarListener implements SideBar.OnLetterChangedListener {

    final Fragment_Device_List listFragment;

    DeviceSideBarListener(Fragment_Device_List listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onTouchUp() {
        listFragment.swipeLayout.setEnabled(true);
    }

    @Override
    public void onLetterChanged(String s) {
        // 该字母首次出现的位置
        int position = listFragment.adapter.getPositionForSection(s.charAt(0));

        if (position != -1) {
            listFragment.listView.setSelection(position);
        }
    }

    @Override
    public void onTouchDown() {
        listFragment.swipeLayout.setEnabled(false);
    }
}
