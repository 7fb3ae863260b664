/*
 * Forwards a monitoring point tapped in SafeMonitorAdapter to the real-time activity, which opens
 * a dialog for that point.
 */
package com.calratro.gdc.activity.deviceinspect;

import android.view.View;

import com.calratro.gdc.adapter.SafeMonitorAdapter;
import com.calratro.gdc.vo.commuData.PointVO;

/**
 * 测点点击事件
 */
class RealTimePointClickListener implements SafeMonitorAdapter.OnPointClickListener {
    private final RealTimeMonActivity activity;

    RealTimePointClickListener(RealTimeMonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPointClick(View view, PointVO point) {
        activity.showPointDialog(point);
    }
}
