/*
 * Connects the letter side bar to the device list. Touching it pauses pull-to-refresh until
 * release, and each letter jumps the list to its first device.
 */
package com.calratro.gdc.fragment.fire.power.device;

import com.calratro.gdc.widget.SideBar;

class SideBarListener implements SideBar.OnLetterChangedListener {
    
    final Fragment_Device4FirePower_List fragment;
    
    SideBarListener(Fragment_Device4FirePower_List fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onTouchDown() {
        fragment.swipeLayout.setEnabled(false);
    }

    @Override
    public void onLetterChanged(String letter) {
        // 该字母首次出现的位置
        int position = fragment.adapter.getPositionForSection(letter.charAt(0));
        // A result of -1 means no device starts with that letter, so the list stays where it is.
        if (position != -1) {
            fragment.listView.setSelection(position);
        }
    }

    @Override
    public void onTouchUp() {
        fragment.swipeLayout.setEnabled(true);
    }

}
