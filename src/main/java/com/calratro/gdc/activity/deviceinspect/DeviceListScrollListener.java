/*
 * Keeps the floating section title over the device list in step with scrolling. When the top item
 * changes, the title shows the upper-cased first character of that section's sort key. When the
 * next section's first row becomes the second visible item, the title is pushed up with a negative
 * top margin. The activity's scrollState field holds the last top index, and a touch scroll hides
 * the keyboard.
 */
package com.calratro.gdc.activity.deviceinspect;

import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;

import java.util.Locale;

/**
 * 列表滑动监听器
 */
class DeviceListScrollListener implements AbsListView.OnScrollListener {
    private final DeviceLedgerActivity activity;

    DeviceListScrollListener(DeviceLedgerActivity activity) {
        this.activity = activity;
    }

    /**
     * 设置目录标题进行处理
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no devices there are no sections to look up, so the title is neither moved nor
        // relabelled.
        if (activity.devices == null || activity.devices.size() == 0) {
            return;
        }

        //当前位置第一个的section
        int currentSection = activity.getSectionForPosition(firstVisibleItem);
        // 下一条记录的section
        int nextSection = activity.getSectionForPosition(firstVisibleItem + 1);

        // 下一条记录的section的起始位置
        int nextSecPosition = activity.getPositionForSection(+nextSection);

        if (firstVisibleItem != activity.scrollState) {
            int position = activity.getPositionForSection(currentSection);
            if (position < 0) {
                return;
            }
            MarginLayoutParams params = (MarginLayoutParams) activity.titleLayout
                    .getLayoutParams();
            params.topMargin = 0;
            activity.titleLayout.setLayoutParams(params);
            activity.catalogTitle.setText(activity.devices.get(position).getSortKey()
                    .substring(0, 1).toUpperCase(Locale.CHINA));
        }

        // 下一个分组是否已经到达标题位置
        if (nextSecPosition == (firstVisibleItem + 1)) {
            View childView = view.getChildAt(0);
            if (childView != null) {
                int titleHeight = activity.titleLayout.getHeight();
                int bottom = childView.getBottom();
                MarginLayoutParams params = (MarginLayoutParams) activity.titleLayout
                        .getLayoutParams();
                if (bottom < titleHeight) {
                    // Example: a title 40 px high and a first child whose bottom is at 25 px give
                    // a top margin of -15, so the title slides up as the next section's first row
                    // arrives.
                    float pushedDistance = bottom - titleHeight;
                    params.topMargin = (int) pushedDistance;
                    activity.titleLayout.setLayoutParams(params);
                } else {
                    // The margin goes back to 0 once the child's bottom clears the title height,
                    // and the layout params are set only when a reset is needed.
                    if (params.topMargin != 0) {
                        params.topMargin = 0;
                        activity.titleLayout.setLayoutParams(params);
                    }
                }
            }
        }

        activity.scrollState = firstVisibleItem;
    }

    /**
     * 滑动状态改变后调用
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            //滚动时
            case SCROLL_STATE_TOUCH_SCROLL:
                activity.hideKeyboard(view);
                break;
            default:
                break;
        }
    }
}
