/*
 * Builds one row per message group, showing an icon loaded from a URL, an unread-count badge, the
 * group type name, the most recent message and its time. Row views are reused through a holder
 * kept as the view tag, so every field is reset on each call, including the badge visibility and
 * the icon.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.EdenTimeHelper;
import com.android.third.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.gdc.R;
import com.calratro.gdc.vo.commuData.MessageGroupVo;

public class MessageGroupAdapter extends BaseListAdapter<MessageGroupVo>{
    public MessageGroupAdapter(Context context) {
        super(context);
    }

    class MessageGroupViewHolder {
        ImageView iconView;//图标
        TextView msgNumView;//信息数
        TextView titleView;//标题
        TextView timeView;//时间
        TextView contentView;//内容
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        MessageGroupViewHolder viewHolder;
        if (view != null) {
            viewHolder = (MessageGroupViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_message_group, null);
            viewHolder = new MessageGroupViewHolder();
            viewHolder.iconView = (ImageView) view.findViewById(R.id.ivIcon);
            viewHolder.msgNumView = (TextView) view.findViewById(R.id.tvMsgNum);
            viewHolder.titleView = (TextView) view.findViewById(R.id.tvTitle);
            viewHolder.timeView = (TextView) view.findViewById(R.id.tvTime);
            viewHolder.contentView = (TextView) view.findViewById(R.id.tvContent);
            view.setTag(viewHolder);
        }
        MessageGroupVo item = getItem(position);
        // The badge count is capped: 5 shows "5", 150 shows "99+", and 0 or less hides the badge
        // with GONE so it takes no room.
        if (item.getNum() > 0){
            viewHolder.msgNumView.setText(item.getNum() > 99 ? "99+" : String.valueOf(item.getNum()));
            viewHolder.msgNumView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.msgNumView.setVisibility(View.GONE);
        }
        viewHolder.titleView.setText(item.getTypeName());
        viewHolder.contentView.setText(item.getRecentMes());
        // A null time gives an empty string, so the row does not keep the text of a row bound
        // earlier.
        viewHolder.timeView.setText(item.getRtime() != null?EdenTimeHelper.toTimeString(item.getRtime()):"");
        // Icons are cached on disk in both original and transformed form and scaled with
        // fit-center.
        if (StringUtils.isNotBlank(item.getIconUrl())) {
            Glide.with(getContext())
                    .asDrawable()
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.priorityOf(Priority.NORMAL))
                    .apply(RequestOptions.fitCenterTransform())
                    .load(item.getIconUrl())
                    .into(viewHolder.iconView);
        } else {
            // With no URL, any pending Glide load into this reused view is cancelled first, so an
            // earlier row's icon cannot arrive late, and then the image is emptied.
            Glide.with(getContext()).clear(viewHolder.iconView);
            viewHolder.iconView.setImageDrawable(null);
        }
        return view;
    }
}
