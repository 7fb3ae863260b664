/*
 * Links the letter side bar to the ledger list. While a finger is on the bar, swipe-to-refresh is
 * disabled so dragging cannot start a refresh. Each letter scrolls the list to the first row of
 * that section.
 */
package com.calratro.gdc.activity.deviceinspect;

import com.calratro.gdc.widget.SideBar;

class SideBarTouchListener implements SideBar.OnLetterChangedListener {
    private final DeviceLedgerActivity activity;

    SideBarTouchListener(DeviceLedgerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchUp() {
        activity.swipeLayout.setEnabled(true);
    }

    @Override
    public void onLetterChanged(String letter) {
        // The adapter looks up the letter's first character, and a result of -1 leaves the list
        // where it is.
        int position = activity.adapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            activity.listView.setSelection(position);
        }
    }

    @Override
    public void onTouchDown() {
        activity.swipeLayout.setEnabled(false);
    }
}
