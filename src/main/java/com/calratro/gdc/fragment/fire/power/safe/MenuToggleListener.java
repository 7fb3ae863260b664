/*
 * Hides the keyboard through the fragment's hideKeyboard, with the filter menu as the view,
 * whenever the drop-down menu closes; opening it does nothing.
 */
package com.calratro.gdc.fragment.fire.power.safe;

import com.android.third.widget.dropdownmenu.DropDownMenu;

 class MenuToggleListener implements DropDownMenu.OnDefultMenuToggleListener {
        final Fragment_Safe_Monitor4FirePower fragment;
        MenuToggleListener(Fragment_Safe_Monitor4FirePower fragment) {
            this.fragment = fragment;
        }

        @Override
        public void menuToggle(boolean isVisible) {
            if (!isVisible) fragment.hideKeyboard(fragment.filterMenu);
        }
    }
