/*
 * Hides the map fragment's location button and zoom card while the bottom sheet is dragged,
 * settling or expanded, and shows them again once it collapses; any other state leaves them as
 * they are.
 */
package com.calratro.gdc.activity.alarm.devicearchives.baidu.fragment;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class MapSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    final FragmentBaiduMapRoute mapRoute;

    MapSheetCallback(FragmentBaiduMapRoute mapRoute) {
        this.mapRoute = mapRoute;
    }

    @Override
    public void onStateChanged(@NonNull View view, int i) {
        if (i == BottomSheetBehavior.STATE_COLLAPSED) {
            mapRoute.locationFab.setVisibility(View.VISIBLE);
            mapRoute.zoomCard.setVisibility(View.VISIBLE);
        } else if (i == BottomSheetBehavior.STATE_DRAGGING || i == BottomSheetBehavior.STATE_EXPANDED || i == BottomSheetBehavior.STATE_SETTLING) {
            mapRoute.locationFab.setVisibility(View.GONE);
            mapRoute.zoomCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSlide(@NonNull View view, float v) {

    }
}
