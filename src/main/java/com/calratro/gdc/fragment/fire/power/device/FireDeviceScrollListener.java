/*
 * Keeps a floating section header in step with the device list as it scrolls. The header shows the
 * first letter of the top row's section. As the next section's first row rises, a negative top
 * margin slides the header up. The header text is rebuilt only when the first visible row changes.
 * The fragment's lastPosition field carries that row between calls. Starting a touch scroll hides
 * the soft keyboard.
 */
package com.calratro.gdc.fragment.fire.power.device;

import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.calratro.gdc.vo.commuData.DeviceVO;

import java.util.Locale;

/**
 * 设备列表滚动监听器
 */
class FireDeviceScrollListener implements OnScrollListener {
    private final Fragment_Device4FirePower_List fragment;

    FireDeviceScrollListener(Fragment_Device4FirePower_List fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no devices there are no sections to look up, so the header is left as it is.
        if (fragment.devices == null || fragment.devices.size() == 0) {
            return;
        }
        int section = fragment.getSectionForPosition(firstVisibleItem);
        int nextSection = fragment.getSectionForPosition(firstVisibleItem + 1);
        int nextSecPosition = fragment.getPositionForSection(+nextSection);
        // Text and margin are reset only when the top row differs from the one seen on the
        // previous call.
        if (firstVisibleItem != fragment.lastPosition) {
            int position = fragment.getPositionForSection(section);
            // A negative position means no row was found for the section, so the header text is
            // not touched.
            if (position < 0) {
                return;
            }
            MarginLayoutParams params = (MarginLayoutParams) fragment.titleLayout
                    .getLayoutParams();
            params.topMargin = 0;
            fragment.titleLayout.setLayoutParams(params);
            String title = fragment.devices.get(position).getSortKey();
            fragment.catalogView.setText(title.substring(0, 1).toUpperCase(Locale.CHINA));
        }
        // The second visible row opens the next section, so the header may need to be pushed.
        if (nextSecPosition == firstVisibleItem + 1) {
            View childView = view.getChildAt(0);
            if (childView != null) {
                int titleHeight = fragment.titleLayout.getHeight();
                int bottom = childView.getBottom();
                MarginLayoutParams params = (MarginLayoutParams) fragment.titleLayout
                        .getLayoutParams();
                if (bottom < titleHeight) {
                    // For a header 60 px tall and a top row whose bottom is at 40 px, the top
                    // margin becomes -20. This lifts the header by 20 px so the incoming section
                    // appears to push it.
                    float pushedDistance = bottom - titleHeight;
                    params.topMargin = (int) pushedDistance;
                    fragment.titleLayout.setLayoutParams(params);
                } else {
                    // Layout params are set again only when a push is still applied, which avoids
                    // a needless layout pass.
                    if (params.topMargin != 0) {
                        params.topMargin = 0;
                        fragment.titleLayout.setLayoutParams(params);
                    }
                }
            }
        }
        // Stored after both steps so that the next call can tell whether the top row changed.
        fragment.lastPosition = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // The keyboard is hidden as soon as the user starts dragging the list.
                fragment.hideKeyboard(view);
                break;
        }
    }
}
