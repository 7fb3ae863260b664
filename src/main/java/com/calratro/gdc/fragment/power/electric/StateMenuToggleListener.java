package com.calratro.gdc.fragment.power.electric;

import android.view.View;

import com.android.third.widget.dropdownmenu.DropDownMenu;

class StateMenuToggleListener implements DropDownMenu.OnDefultMenuToggleListener {
    final Fragment_Electric_State state;

    StateMenuToggleListener(Fragment_Electric_State state) {
        this.state = state;
    }

    @Override
    public void menuToggle(boolean isClose) {
        state.swipeLayout.setEnabled(!isClose);
        if (!isClose) {
            state.dropDownMenu.setVisibility(View.GONE);
            state.hideKeyboard(state.dropDownMenu);
        }
    }
}
