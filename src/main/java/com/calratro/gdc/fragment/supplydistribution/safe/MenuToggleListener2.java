/*
 * Disables swipe refresh while a drop-down menu is open; when it closes, refresh is enabled again
 * and the soft keyboard is hidden.
 */
package com.calratro.gdc.fragment.supplydistribution.safe;

import android.view.View;

import com.android.third.widget.dropdownmenu.DropDownMenu;

/**
 * 菜单展开收缩
 */
class MenuToggleListener2 implements DropDownMenu.OnDefultMenuToggleListener
{
    final Fragment_Safe_MonitorV1 fragment;
    MenuToggleListener2(Fragment_Safe_MonitorV1 fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void menuToggle(boolean isShow)
    {
        fragment.swipeLayout.setEnabled(!isShow);
        if (!isShow) fragment.hideKeyboard((View) fragment.filterMenu);
    }
}
