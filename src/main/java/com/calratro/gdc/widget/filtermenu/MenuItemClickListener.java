/*
 * Handles a tap on a popup row. It closes the popup and records the row index. It then shows that
 * row's text on the current head, marks the row as selected in the adapter, and passes the view,
 * row index and head index to the selection listener. When no listener is set, it shows a warning
 * toast instead (if warnings are on).
 */
package com.calratro.gdc.widget.filtermenu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final FilterMenu menu;

    MenuItemClickListener(FilterMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        menu.popupWindow.dismiss();
        menu.selectedItem = position;
        if (menu.menus.get(menu.currentMenu).getCount() > 0) {
            menu.arrowViews.get(menu.currentMenu).setImageResource(menu.arrowDownRes);
            // The row index maps straight into the head's array because the default adapter shows
            // that array. For example, row 2 under head 1 shows menuData.get(1)[2].
            menu.titleViews.get(menu.currentMenu).setText(menu.menuData.get(menu.currentMenu)[menu.selectedItem]);
        } else {
            menu.titleViews.get(3).setText(menu.titles[3]);
        }

        menu.menus.get(menu.currentMenu).setSelectedIndex(menu.selectedItem);

        if (menu.menuSelectedListener == null) {
            if (menu.showWarnings)
                Toast.makeText(menu.context, "MenuSelectedListener is  null", Toast.LENGTH_LONG).show();
        } else {
            menu.menuSelectedListener.onMenuSelected(view, menu.selectedItem, menu.currentMenu);
        }
    }
}
