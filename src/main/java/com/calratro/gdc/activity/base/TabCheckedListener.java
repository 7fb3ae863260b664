/*
 * Passes each checked change of the tab radio group to switchTab with the checked button's view
 * id; RadioGroup reports -1 when its selection is cleared.
 */
package com.calratro.gdc.activity.base;

import android.widget.RadioGroup;

/**
 * 切换回调[分级控制]
 * @see com.calratro.gdc.activity.base.BaseTabActivity#mainRadioGroup
 * @see android.widget.RadioGroup.OnCheckedChangeListener
 */
class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final BaseTabActivity activity;

    TabCheckedListener(BaseTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.switchTab(checkedId);
    }
}
