/*
 * Demo handler for the drop-down menu's default entries that only toasts the selected entry's url
 * string; index and selectPosition are not used.
 */
package com.calratro.gdc.activity;

import android.widget.Toast;

import com.android.third.widget.dropdownmenu.DropDownMenu;

class DropDownSelectListener implements DropDownMenu.OnDefultMenuSelectListener{
    final DropDownMenuDemoActivity activity;

    DropDownSelectListener(DropDownMenuDemoActivity dropdownmenudemoactivity) {
        activity = dropdownmenudemoactivity;
    }
    @Override
    public void onSelectDefaultMenu(int index, int selectPosition, String url) {
        Toast.makeText(activity.getBaseContext(), url,
                Toast.LENGTH_SHORT).show();
    }
}
