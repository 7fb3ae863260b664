/*
 * Binds advertisement items to list rows, showing the item's name as the subtitle and its picture
 * as a thumbnail loaded through Glide. Rows are recycled through a holder kept as the view tag.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.gdc.R;
import com.calratro.gdc.vo.commuData.AdvertisementVo;

/**
 * 首页广告列表
 */

public class IndexAdAdapter extends BaseListAdapter<AdvertisementVo> {

    public IndexAdAdapter(Context context){
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdViewHolder holder = null;
        if (convertView != null){
            holder = (AdViewHolder) convertView.getTag();
        }else{
             convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_index_ad,null);
            holder = new AdViewHolder();
            holder.title = convertView.findViewById(R.id.tvAdTitle);
            holder.subTitle = convertView.findViewById(R.id.tvAdSubTitle);
            holder.starLevel = convertView.findViewById(R.id.ivAdStarLevel);
            holder.thumbnails = convertView.findViewById(R.id.ivAdThumbnails);
            convertView.setTag(holder);
        }
        AdvertisementVo data = getItem(position);
        // A blank name clears the subtitle so a recycled row does not keep the previous item's
        // text.
        if(StringUtils.isNotBlank(data.getName())){
            holder.subTitle.setText(data.getName());
        } else {
            holder.subTitle.setText("");
        }
        // A non-blank URL is loaded with full disk caching, normal priority and fit-center
        // scaling. Otherwise clear cancels any pending load on the reused image view, so a late
        // result from the previous item cannot appear.
        if (StringUtils.isNotBlank(data.getPic_url())) {
            Glide.with(getContext())
                    .asDrawable()
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.priorityOf(Priority.NORMAL))
                    .apply(RequestOptions.fitCenterTransform())
                    .load(data.getPic_url())
                    .into(holder.thumbnails);
        } else {
            Glide.with(getContext()).clear(holder.thumbnails);
        }
        return convertView;
    }

    class AdViewHolder{
        /**标题*/
        TextView title;
        /** 副标题 */
        TextView subTitle;
        /** 等级*/
        ImageView starLevel;
        /** 缩略图 */
        ImageView thumbnails;
    }
}
