/*
 * Closes the whole filter popup window when the drop-down menu reports it has closed. An opening
 * toggle changes nothing.
 */
package com.calratro.gdc.widget.dropdownmenu;

import com.android.third.widget.dropdownmenu.DropDownMenu;

class DefaultMenuToggleListener implements DropDownMenu.OnDefultMenuToggleListener {
    final FilterQueryPopup popup;

    DefaultMenuToggleListener(FilterQueryPopup popup){
        this.popup = popup;
    }

    @Override
    public void menuToggle(boolean isOpen) {
        if (!isOpen) {
            popup.popupWindow.dismiss();
        }
    }
}
