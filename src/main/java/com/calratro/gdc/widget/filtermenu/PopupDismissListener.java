/*
 * Restyles every head after the popup closes. Heads whose menu has items get the down arrow, a
 * grey background and the pressed text colour. Empty ones get a white background and the normal
 * text colour.
 */
package com.calratro.gdc.widget.filtermenu;

import android.graphics.Color;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final FilterMenu menu;

    PopupDismissListener(FilterMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onDismiss() {
        // The loop indexes menus and the three view lists up to menuCount, so each must hold
        // menuCount entries.
        for (int i = 0; i < menu.menuCount; i++) {
            // 判断是否显示下拉图片：切换图片箭头的方向
            if (menu.menus.get(i).getCount() > 0) {
                menu.arrowViews.get(i).setImageResource(menu.arrowDownRes);
                menu.headLayouts.get(i).setBackgroundColor(Color.GRAY);
                menu.titleViews.get(i).setTextColor(menu.pressedTextColor);
            } else {
                menu.headLayouts.get(i).setBackgroundColor(Color.WHITE);
                menu.titleViews.get(i).setTextColor(menu.textColor);
            }
        }
    }
}
