/*
 * Switches pull-to-refresh off while the drop-down menu is open and back on when it closes.
 * Closing also hides the soft keyboard that the menu's text filter may have raised.
 */
package com.calratro.gdc.fragment.supplydistribution.device;

import com.android.third.widget.dropdownmenu.DropDownMenu;

class DeviceMenuToggleListener implements
        DropDownMenu.OnDefultMenuToggleListener {

    final Fragment_Device_List listFragment;

    DeviceMenuToggleListener(Fragment_Device_List listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void menuToggle(boolean showMenu) {
        // 当 开启 菜单
        // 禁止 下拉刷新！
        listFragment.swipeLayout.setEnabled(!showMenu);
        if (!showMenu) {
            listFragment.hideKeyboard(listFragment.dropDownMenu);
        }
    }
}
