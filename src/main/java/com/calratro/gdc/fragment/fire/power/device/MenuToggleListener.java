/*
 * Disables pull-to-refresh while a drop-down menu is open and re-enables it on close. Closing also
 * hides the keyboard, so typing in the keyword box ends.
 */
package com.calratro.gdc.fragment.fire.power.device;

import com.android.third.widget.dropdownmenu.DropDownMenu;

class MenuToggleListener implements DropDownMenu.OnDefultMenuToggleListener {
    
    final Fragment_Device4FirePower_List fragment;
    
    MenuToggleListener(Fragment_Device4FirePower_List fragment) {
        this.fragment = fragment;
    }

    @Override
    public void menuToggle(boolean menuOpen) {
        // 当菜单被收缩扩展时，界面的其他部分禁用状态
        fragment.swipeLayout.setEnabled(!menuOpen);
        if (!menuOpen) {
            fragment.hideKeyboard(fragment.dropDownMenu);
        }
    }

}
