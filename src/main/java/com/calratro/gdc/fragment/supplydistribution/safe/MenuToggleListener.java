/*
 * Hides the soft keyboard when the drop-down menu reports a false toggle state; the menu holds the
 * text filter field, and a true state does nothing.
 */
package com.calratro.gdc.fragment.supplydistribution.safe;

import android.view.View;

import com.android.third.widget.dropdownmenu.DropDownMenu;

/**
 * 菜单打开或关闭
 *
 */
class MenuToggleListener implements DropDownMenu.OnDefultMenuToggleListener {

    final Fragment_Safe_Monitor fragment;

    MenuToggleListener(Fragment_Safe_Monitor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void menuToggle(boolean state) {
        if (!state) {
            // 隐藏软键盘
            fragment.hideKeyboard((View) fragment.menu);
        }
    }

}
