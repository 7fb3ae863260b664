/*
 * Handles taps on FragmentBaiduBusRoute's route list: a taxi entry shows an alert with its
 * description, while other entries open BaiduBusRouteActivity with the tapped item attached as the
 * "extra_data" extra.
 */
package com.calratro.gdc.activity.alarm.devicearchives.baidu.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.third.util.ViewUtil;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.BaiduBusRouteActivity;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.vo.BmapBusRouteVo;

class RouteItemClickListener implements AdapterView.OnItemClickListener {

    final FragmentBaiduBusRoute route;

    RouteItemClickListener(FragmentBaiduBusRoute route) {
        this.route = route;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BmapBusRouteVo vo = (BmapBusRouteVo) parent.getItemAtPosition(position);
        if (vo != null) {
            // Only the taxi entry built in onGetMassTransitRouteResult is created with the
            // selected flag set.
            if (vo.isSelected()) {//出租车
                ViewUtil.showAlert(route.getActivity(), false, null, new String[]{"出租车", vo.getName(), "确定"});
            } else if (!"实时公交".equals(vo.getName())) {
                Intent intent = new Intent(route.getActivity(), BaiduBusRouteActivity.class);
                // The item is put into the intent as an extra, so BmapBusRouteVo has to be
                // Serializable or Parcelable.
                intent.putExtra("extra_data", vo);
                route.startActivity(intent);
            }
        }
    }

}
