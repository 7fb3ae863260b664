/*
 * On any change of the watched button, checked or unchecked, clears PowerActivity's main radio
 * group and selects tab 4.
 */
package com.calratro.gdc.activity;

import android.widget.CompoundButton;

class PowerCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PowerActivity activity;

    PowerCheckedListener(PowerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.mainRadioGroup.clearCheck();
        activity.selectTab(4);
    }
}
