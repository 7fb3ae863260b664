/*
 * Keeps a pinned section header (titleLayout showing catalogView) in step with the scrolling
 * device list. Each onScroll maps the first visible row to its section and rewrites the header
 * letter whenever the first row has changed. When the second visible row starts a new section, the
 * header's top margin follows the first row's bottom, so the next section pushes the header up and
 * out. The fragment's lastScrollPosition carries the previous first row between calls, and a touch
 * scroll hides the keyboard.
 */
package com.calratro.gdc.fragment.fire.electrical.device;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.calratro.gdc.vo.commuData.DeviceVO;

import java.util.Locale;

/**
 * 列表滚动时悬浮的标题头滚动监听
 */
class StickyHeaderScrollListener implements AbsListView.OnScrollListener {

    /**
     * 类作用域环境变量
     */
    final Fragment_Device4ElectricalFire_List fragment;

    /**
     * 构造方法
     *
     * @param fragment
     */
    StickyHeaderScrollListener(Fragment_Device4ElectricalFire_List fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no devices the method returns before lastScrollPosition is updated.
        if (fragment.devices == null || fragment.devices.size() == 0) return;

        int section = fragment.getSectionForPosition(firstVisibleItem);
        int nextSection = fragment.getSectionForPosition(firstVisibleItem + 1);
        // nextSecPosition is the first row of the section that the second visible row belongs to.
        // It equals firstVisibleItem + 1 exactly when that row opens a new section.
        int nextSecPosition = fragment.getPositionForSection(+nextSection);

        // The margin reset and the header text change happen only when the first row changes, not
        // on every pixel of scrolling.
        if (firstVisibleItem != fragment.lastScrollPosition) {
            int position = fragment.getPositionForSection(section);
            // A negative position returns early without recording lastScrollPosition, so the same
            // row is handled again on the next call.
            if (position < 0) return;

            ViewGroup.MarginLayoutParams mlp = (ViewGroup
                    .MarginLayoutParams) fragment.titleLayout.getLayoutParams();
            mlp.topMargin = 0;
            fragment.titleLayout.setLayoutParams(mlp);

            // The letter comes from the first device of the section, upper-cased with the same
            // rule used to build the side index.
            fragment.catalogView.setText(fragment.devices.get(position).getSortKey()
                    .substring(0, 1).toUpperCase(Locale.CHINA));
        }

        if (nextSecPosition == firstVisibleItem + 1) {
            View childView = view.getChildAt(0);
            if (childView != null) {
                int titleHeight = fragment.titleLayout.getHeight();
                int bottom = childView.getBottom();
                ViewGroup.MarginLayoutParams mlp = (ViewGroup
                        .MarginLayoutParams) fragment.titleLayout.getLayoutParams();
                if (bottom < titleHeight) {
                    // For example, with a 60 px header and a first-row bottom of 25 px, topMargin
                    // becomes -35. The header's bottom then lines up with the row's bottom.
                    float pushedDistance = bottom - titleHeight;
                    mlp.topMargin = (int) pushedDistance;
                    fragment.titleLayout.setLayoutParams(mlp);
                } else {
                    // The margin is reset only when it is nonzero, which avoids a layout request
                    // on every scroll event.
                    if (mlp.topMargin != 0) {
                        mlp.topMargin = 0;
                        fragment.titleLayout.setLayoutParams(mlp);
                    }
                }
            }
        }
        fragment.lastScrollPosition = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                fragment.hideKeyboard(view);
                break;

        }
    }

}
