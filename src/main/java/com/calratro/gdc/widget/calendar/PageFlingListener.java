/*
 * Turns a horizontal fling on a Copy_2_of_DatePopView into a page change. A fling covering at
 * least a quarter of the screen width changes the shared static baseYear by one, binds the view's
 * adapter again and moves currentRow the same way. When the new currentRow equals the view's
 * selectedPosition, selectedRow is applied to the new adapter so the highlight comes back. All
 * state lives in the view's package-private fields; this class holds none.
 */
package com.calratro.gdc.widget.calendar;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.android.third.util.DebugUtil;

class PageFlingListener extends GestureDetector.SimpleOnGestureListener  {
	final Copy_2_of_DatePopView view;
    PageFlingListener(Copy_2_of_DatePopView view){
    	this.view=view;
    }
    @Override  
    public boolean onFling(final MotionEvent e1, final MotionEvent e2,  
            final float velocityX, final float velocityY) {  
        boolean ret = false;  
        DisplayMetrics dm = new DisplayMetrics();  
        Display display = (((WindowManager) view.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());  
        display.getMetrics(dm);  
  
        int width = 800;  
  
        if (dm != null) {  
            width = dm.widthPixels;  
        }  
          
        // If either event is null, the error is logged and then getX throws. The catch returns
        // false, so no page change happens.
        float leftDistance;
        float rightDistance;
        try {
        	if (e1 == null)
                DebugUtil.error("onFling", "e1 == null");
            if (e2 == null)
                DebugUtil.error("onFling", "e2 == null");
        	leftDistance =e1.getX() - e2.getX();
        	rightDistance =e2.getX() - e1.getX();
        } catch (Exception e) {  
            e.printStackTrace();
            return false;
        }  
            // predomir el grau de desplaçament de la pagina  
           
            if (leftDistance >= (width / 4)) {  
                if (view.currentRow == 1) {  
                }
  
                    Copy_2_of_DatePopView.baseYear++;
                    view.bindAdapter(view.context);  
                    view.currentRow++;  
                    // Checked after currentRow has moved, so the selection returns only on the
                    // page where it was made.
                    if (view.selectedPosition==view.currentRow) {
                    	 view.adapter.setSelectedPosition(view.selectedRow);  
                 	}
                    ret = true;  
                
  
            } else if (rightDistance >= (width / 4)) {  
  
                if (view.currentRow == -1) {  
                }
                Copy_2_of_DatePopView.baseYear--;
                    view.bindAdapter(view.context);  
                    view.currentRow--;  
                    if (view.selectedPosition==view.currentRow) {
                    	 view.adapter.setSelectedPosition(view.selectedRow);  
                 	}
                    ret = true;  
                
            }  
              
        // True consumes the fling only when a page changed.
        return ret;  
    }  
}
