/*
 * Disables pull-to-refresh while the menu is open so the two gestures do not clash; on close it
 * hides the menu view and the keyboard.
 */
package com.calratro.gdc.fragment.power.electric;

import android.view.View;

import com.android.third.widget.dropdownmenu.DropDownMenu;

class StateMenuToggleListener implements DropDownMenu.OnDefultMenuToggleListener {
    final Fragment_Electric_State state;

    StateMenuToggleListener(Fragment_Electric_State state) {
        this.state = state;
    }

    @Override
    public void menuToggle(boolean isOpen) {
        state.swipeLayout.setEnabled(!isOpen);
        if (!isOpen) {
            state.dropDownMenu.setVisibility(View.GONE);
            state.hideKeyboard(state.dropDownMenu);
        }
    }
}
