/*
 * Does the same paging as PageFlingListener for a CopyOfDatePopView, but from raw touch events.
 * ACTION_DOWN stores the x position in previousRow, and ACTION_UP compares it with the release x.
 * A release more than 120 pixels further left moves baseYear and currentRow up and binds the
 * adapter again; one more than 120 pixels further right moves them down.
 */
package com.calratro.gdc.widget.calendar;

import android.view.MotionEvent;
import android.view.View;

class PageTouchListener implements View.OnTouchListener{

	final CopyOfDatePopView view;
    PageTouchListener(CopyOfDatePopView view){
    	this.view=view;
    }
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = false;  
        switch (event.getAction()) {  
        case MotionEvent.ACTION_DOWN:  
            // The float x is truncated to an int before it is stored.
            view.previousRow = (int) event.getX();  
            break;  
        case MotionEvent.ACTION_MOVE:  
            break;  
        case MotionEvent.ACTION_UP:  
            // For example, down at 400 and up at 250 gives 150, which is over 120, so the next
            // page is shown.
            if (view.previousRow - event.getX() > 120) {   
                 if (view.currentRow == 1) {  
                }
                     CopyOfDatePopView.baseYear++;
                    view.bindAdapter(view.context);
                    view.currentRow++;  
                    // Applies selectedRow again only when the new currentRow equals
                    // selectedPosition.
                    if (view.selectedPosition==view.currentRow) {
                    	 view.adapter.setSelectedPosition(view.selectedRow);  
                 	}
                    ret = true;  
                    
                
            } else if (view.previousRow - event.getX() < -120) {   
                 if (view.currentRow == -1) {  
                }
                    CopyOfDatePopView.baseYear--;
                    view.bindAdapter(view.context);
                    view.currentRow--;  
                    if (view.selectedPosition==view.currentRow) {
                    	 view.adapter.setSelectedPosition(view.selectedRow);  
                 	}
                    ret = true;  
                
            }  
              
            break;  
        default:  
            break;  
  
        }  
        // True only on an ACTION_UP that changed the page.
        return ret; 
	}
}
