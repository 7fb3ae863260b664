/*
 * On any change of the watched button, checked or unchecked, clears SupplyDistributionActivity's
 * main radio group and selects tab 2.
 */
package com.calratro.gdc.activity;

import android.widget.CompoundButton;

/**
 * 供配电
 */
class SupplyDistributionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SupplyDistributionActivity activity;

    SupplyDistributionCheckedListener(SupplyDistributionActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.mainRadioGroup.clearCheck();
        activity.selectTab(2);
    }
}
