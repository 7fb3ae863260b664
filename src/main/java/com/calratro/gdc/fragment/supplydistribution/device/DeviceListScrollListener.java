/*
 * Keeps the floating catalog header of the device list in step with scrolling. The header shows
 * the initial of the section that holds the first visible row. When the next row starts a new
 * section, a negative top margin pushes the header up so the next section appears to slide it out.
 * It uses the fragment's section and position mapping and keeps the last first-visible index in
 * the fragment. Starting a touch scroll also hides the soft keyboard.
 */
package com.calratro.gdc.fragment.supplydistribution.device;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.Locale;

/**
 * 滚动条事件监听
 */
class DeviceListScrollListener implements AbsListView.OnScrollListener {
	
	final Fragment_Device_List listFragment;
	
	DeviceListScrollListener(Fragment_Device_List listFragment) {
		this.listFragment = listFragment;
	}
	
	@Override
    public void onScroll(AbsListView view, int firstVisibleItem, int itemsCount, int totalItemCount) {
        if (listFragment.deviceList != null && listFragment.deviceList.size() != 0) {
	        // 根据当前的列表项第一个可见项的位置，获取索引项位置
	        int section = listFragment.getSectionForPosition(firstVisibleItem);
	        int nextSection = listFragment.getSectionForPosition(firstVisibleItem + 1);
	        // 获取下一个索引项第一次出现的位置
	        int nextSecPosition = listFragment.getPositionForSection(nextSection);
	        // Text and margin are reset only when the first visible row changes, not on every
	        // pixel of scrolling within that row.
	        if (firstVisibleItem != listFragment.lastScrollPosition) {
	            // 获取索引项第一次出现的位置
	            int position = listFragment.getPositionForSection(section);
	            // A negative position means no section start was found. The method then returns
	            // before lastScrollPosition is updated.
	            if (position < 0) {
	    			return;
	    		}
	            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listFragment.titleLayout.getLayoutParams();
	            params.topMargin = 0;
	            listFragment.titleLayout.setLayoutParams(params);
	            listFragment.catalogText.setText(listFragment.deviceList.get(position).getSortKey().substring(0, 1).toUpperCase(Locale.CHINA));
	        }
	        // The row just below the top one opens the next section, so the header is pushed up by
	        // whatever part of the top row is still visible.
	        if (nextSecPosition == firstVisibleItem + 1) {
	            View childView = view.getChildAt(0);
	            if (childView != null) {
	                int titleHeight = listFragment.titleLayout.getHeight();
	                int bottom = childView.getBottom();
	                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listFragment.titleLayout.getLayoutParams();
	                if (bottom < titleHeight) {
	                    // Example: a 48 px header with the top row's bottom at 20 px gives
	                    // topMargin -28, leaving 20 px of the header on screen.
	                    float pushedDistance = bottom - titleHeight;
	                    params.topMargin = (int) pushedDistance;
	                    listFragment.titleLayout.setLayoutParams(params);
	                } else {
	                    // The margin is written only when it is not already zero, which avoids
	                    // needless layout passes.
	                    if (params.topMargin != 0) {
	                        params.topMargin = 0;
	                        listFragment.titleLayout.setLayoutParams(params);
	                    }
	                }
	            }
	        }
	        listFragment.lastScrollPosition = firstVisibleItem;
        }
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState) {
		case SCROLL_STATE_IDLE:
			// 空闲状态
			// do nothing...
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			// 触屏滚动
			listFragment.hideKeyboard(view);
			break;
		case SCROLL_STATE_FLING:
			// 快速滚动
			// do nothing...
			break;
		default:
			break;
		}
	}
}
