/*
 * Closes the share popup when a touch ends above its content panel: on ACTION_UP, if the event's y
 * is less than the top of viewPopupmenuContent, the dialog's popupWindow is dismissed. Every event
 * is consumed by returning true.
 */
package com.calratro.gdc.widget.share;

import android.view.MotionEvent;
import android.view.View;

import com.calratro.gdc.R;

class DismissTouchListener implements View.OnTouchListener {

	final ShareDialog dialog;
	final View container;

	DismissTouchListener(ShareDialog dialog, View container) {
		this.dialog = dialog;
		this.container = container;
	}

	@Override
    public boolean onTouch(View v, MotionEvent event) {
		int top = container.findViewById(R.id.viewPopupmenuContent).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < top) {
				dialog.popupWindow.dismiss();
			}
		}
		return true;
    }
}
