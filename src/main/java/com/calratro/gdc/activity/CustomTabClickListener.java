/*
 * Click handler for the demo drop-down menu's custom view: it relabels the tab at index 2 and then
 * closes the menu.
 */
package com.calratro.gdc.activity;

import android.view.View;

class CustomTabClickListener implements View.OnClickListener {
    final DropDownMenuDemoActivity activity;

    CustomTabClickListener(DropDownMenuDemoActivity dropdownmenudemoactivity) {
        activity = dropdownmenudemoactivity;
    }
    @Override
    public void onClick(View v) {
        // 更新tabText为自定义tab
        activity.dropDownMenu.setTabText(2, "自定义");
        // 关闭菜单
        activity.dropDownMenu.closeMenu();
    }
}
