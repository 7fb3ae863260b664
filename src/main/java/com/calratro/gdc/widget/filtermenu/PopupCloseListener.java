/*
 * Closes the shared popup when its shadow area is tapped; closing fires the dismiss listener.
 */
package com.calratro.gdc.widget.filtermenu;

import android.view.View;

class PopupCloseListener implements View.OnClickListener {

    final FilterMenu menu;

    PopupCloseListener(FilterMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.popupWindow.dismiss();
    }
}
