package com.calratro.gdc.activity.alarm.devicearchives.baidu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.vo.BmapBusRouteVo;

import java.util.Locale;

/**
 * 公交路线方案列表：名称，耗时、距离与票价；跨城（不可见）的方案不显示
 */
public class RouteResultAdapter extends BaseListAdapter<BmapBusRouteVo> {

    public RouteResultAdapter(Context context) {
        super(context);
    }

    /** 路线摘要：耗时（index 存的是秒数）、距离与票价 */
    public static String describe(BmapBusRouteVo vo) {
        return String.format(Locale.CHINA, "约%d分钟 | %.1f公里 | %.1f元", vo.getIndex() / 60, vo.getDistance() / 1000, vo.getPrice());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_route_result, parent, false);
        }
        BmapBusRouteVo vo = getItem(position);
        convertView.findViewById(R.id.viewRouteItem).setVisibility(vo.isVisible() ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.tvRouteName)).setText(
                StringUtils.isBlank(vo.getName()) ? String.format(Locale.CHINA, "方案%d", position + 1) : vo.getName());
        ((TextView) convertView.findViewById(R.id.tvRouteInfo)).setText(describe(vo));
        return convertView;
    }
}
