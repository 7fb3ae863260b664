/*
 * Fills a two-column grid of video entries, each with a title and a thumbnail loaded from a URL
 * with Glide. The thumbnail height is derived from the screen width passed to the constructor. It
 * is set only when a cell is inflated, because recycled cells keep their layout params.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.ViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.gdc.R;
import com.calratro.gdc.vo.commuData.DeviceVideoVo;

/**
 * <p>
 * 视频监控适配器
 * </p>
 */
public class GridVideoAdapter extends BaseListAdapter<DeviceVideoVo> {

    private int screenWidth;

    public GridVideoAdapter(Context context, int screenWidth) {
        super(context);
        this.screenWidth = screenWidth;
    }

    class ViewHolder {
        TextView titleView;
        ImageView iconView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_item_video_surveillance, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tvMenuTitle);
            holder.iconView = (ImageView) convertView.findViewById(R.id.ivMenuIcon);
            convertView.setTag(holder);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iconView.getLayoutParams();
            //按两列的宽度计算图标高度
            params.height = (int) (0.6886792F * ((screenWidth - ViewUtil.dip2px(getContext(), 40.0F)) / 2));
        }
        DeviceVideoVo data = getItem(position);
        holder.titleView.setText(data.getVideoName());
        // Glide shows the placeholder icon until the image arrives, keeps both the fetched data
        // and the decoded result in its disk cache, and loads at high priority with a fitCenter
        // transform.
        Glide.with(getContext())
                .asDrawable()
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.placeholderOf(R.drawable.ic_video_surveillance))
                .apply(RequestOptions.priorityOf(Priority.HIGH))
                .apply(RequestOptions.fitCenterTransform())
                .load(data.getIconUrl())
                .into(holder.iconView);
        return convertView;
    }
}
