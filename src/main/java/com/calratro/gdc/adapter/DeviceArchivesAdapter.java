/*
 * Fills a grid of archive tiles, each with its own background color, icon and title, reusing
 * recycled cells through a ViewHolder tag.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.adapter.vo.DeviceArchivesGridVo;

/**
 * <p>
 * 设备档案Grid列表
 * </p>
 */
public class DeviceArchivesAdapter extends BaseListAdapter<DeviceArchivesGridVo> {

    public DeviceArchivesAdapter(Context context) {
        super(context);
    }

    static final class ViewHolder{
        TextView titleView;
        ImageView iconView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_item_device_archives, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeviceArchivesGridVo data = getItem(position);
        // The background string goes straight to Color.parseColor, so it must be a form that
        // method accepts, such as "#1e88e5"; anything else throws IllegalArgumentException.
        convertView.setBackgroundColor(Color.parseColor(data.getBackgroundColor()));
        //显示图标
        holder.iconView.setImageResource(data.getIconResId());
        //显示标题
        holder.titleView.setText(data.getTitle());
        // A blank title color falls back to white "#ffffff"; a non-blank one must still parse.
        holder.titleView.setTextColor(Color.parseColor(StringUtils.isNotBlank(data.getTitleColor()) ? data.getTitleColor() : "#ffffff"));
        return convertView;
    }

}
