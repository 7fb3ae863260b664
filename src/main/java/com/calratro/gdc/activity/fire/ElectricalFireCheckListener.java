/*
 * Sends the mine radio button to tab 2 on every checked change after clearing the radio group.
 * isChecked is ignored, so unchecking switches too.
 */
package com.calratro.gdc.activity.fire;

import android.widget.CompoundButton;

class ElectricalFireCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ElectricalFireActivity activity;

    ElectricalFireCheckListener(ElectricalFireActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.mainRadioGroup.clearCheck();
        activity.selectTab(2);
    }
}
