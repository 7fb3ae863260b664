/*
 * Forwards a click on a device point to the fragment, which opens its submit dialog for that
 * PointVO.
 */
package com.calratro.gdc.fragment.supplydistribution.safe;

import android.view.View;

import com.calratro.gdc.adapter.SafeMonitorAdapter;
import com.calratro.gdc.vo.commuData.PointVO;

/**
 * 设备点位单击事件
 */
class PointClickListener2 implements SafeMonitorAdapter.OnPointClickListener
{
    final Fragment_Safe_MonitorV1 fragment;
    PointClickListener2(Fragment_Safe_MonitorV1 fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onPointClick(View v, PointVO point)
    {
        fragment.showSubmitDialog(point);
    }
}
