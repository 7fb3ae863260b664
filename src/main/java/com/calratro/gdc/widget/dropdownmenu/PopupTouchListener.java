/*
 * Closes the filter popup when a touch lifts at a y above the top of the viewPopupmenuContent
 * view. It returns true for every event, so each touch reaching the root view is consumed there.
 */
package com.calratro.gdc.widget.dropdownmenu;

import android.view.MotionEvent;
import android.view.View;

import com.calratro.gdc.R;

class PopupTouchListener implements View.OnTouchListener {
    final FilterQueryPopup popup;
    final View contentView;

    PopupTouchListener(FilterQueryPopup popup, View contentView) {
        this.popup = popup;
        this.contentView = contentView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The content view's top is read on each event, so it tracks layout changes.
        int summaryHeight = contentView.findViewById(R.id.viewPopupmenuContent).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < summaryHeight) {
                popup.popupWindow.dismiss();
            }
        }
        return true;
    }
}
