/*
 * Hides the mine fragment's new-message indicator by setting it to GONE each time the tab activity
 * reports this tab as paused.
 */
package com.calratro.gdc.fragment.main;

import android.view.View;

import com.calratro.gdc.activity.base.BaseTabActivity;

class MineTabCallback implements BaseTabActivity.PauseListener {
    final Fragment_Mine mineFragment;

    MineTabCallback(Fragment_Mine mineFragment) {
        this.mineFragment = mineFragment;
    }

    @Override
    public void onTabPause() {
        mineFragment.setNewMsgVisibility(View.GONE);
    }
}
