/*
 * Binds the rows of the message-center group list. Each getView call inflates a
 * listitem_message_group row or recycles one, and keeps the row's five child views in a ViewHolder
 * stored as its tag. It then fills the badge, content, time, icon and title from the
 * MessageProcessedGroupVo at that position. The vo's type picks one of five icon and title pairs;
 * any type other than ALARM, REPAIR, UPKEEP or CHECK gets the system pair.
 */
package com.calratro.gdc.activity.alarm.messagecenter.messageprocessed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.EdenTimeHelper;
import com.calratro.gdc.R;
import com.calratro.gdc.database.vo.MessageProcessedGroupVo;
import com.calratro.gdc.database.vo.MessageProcessedType;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 消息中心 — 分组
 */
public class ProcessedGroupAdapter extends BaseListAdapter<MessageProcessedGroupVo> {

    public ProcessedGroupAdapter(Context context) {
        super(context);
    }

    /**
     * Caches one row's child views so a recycled row needs no findViewById calls; one instance
     * lives in each row's tag.
     */
    class ViewHolder {

        ImageView iconView;
        TextView newCountView;
        TextView titleView;
        TextView timeView;
        TextView contentView;

    }

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A non-null convertView comes from the else branch below, so its tag is a ViewHolder.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_message_group,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.ivIcon);
            viewHolder.newCountView = (TextView) convertView.findViewById(R.id.tvMsgNum);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.tvContent);
            // Storing the holder as the tag is what lets the recycled branch above recover it.
            convertView.setTag(viewHolder);
        }

        MessageProcessedGroupVo vo = getItem(i);

        // The badge text is at most three characters: a count of 5 shows "5" and 150 shows "99+".
        // Zero or less hides the badge with GONE, which also clears a badge left visible on a
        // recycled row.
        if (vo.getNewCount() > 0) {
            viewHolder.newCountView.setText(vo.getNewCount() > 99 ? "99+" : String.valueOf(vo
                    .getNewCount()));
            viewHolder.newCountView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newCountView.setVisibility(View.GONE);
        }
        viewHolder.contentView.setText(vo.getContent());
        // If formatting fails, only the trace is printed and timeView keeps its old text, which on
        // a recycled row is the previous item's time.
        try {
            viewHolder.timeView.setText(EdenTimeHelper.toTimeString(vo.getCreateTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every branch sets both the icon and the title, so a recycled row never keeps the
        // previous item's pair.
        if (vo.getType() == MessageProcessedType.ALARM) {
            viewHolder.iconView.setImageResource(R.drawable.ic_list_item_alarm);
            viewHolder.titleView.setText(R.string.tab_menu_alarm_message_center_alarm);
        } else if (vo.getType() == MessageProcessedType.REPAIR) {
            viewHolder.iconView.setImageResource(R.drawable.ic_list_item_repair);
            viewHolder.titleView.setText(R.string.tab_menu_alarm_message_center_repair);
        } else if (vo.getType() == MessageProcessedType.UPKEEP) {
            viewHolder.iconView.setImageResource(R.drawable.ic_list_item_upkeep);
            viewHolder.titleView.setText(R.string.tab_menu_alarm_message_center_upkeep);
        } else if (vo.getType() == MessageProcessedType.CHECK) {
            viewHolder.iconView.setImageResource(R.drawable.ic_list_item_check);
            viewHolder.titleView.setText(R.string.tab_menu_alarm_message_center_check);
        } else {
            // Any other type, null included, gets the system icon and title.
            viewHolder.iconView.setImageResource(R.drawable.ic_list_item_system);
            viewHolder.titleView.setText(R.string.tab_menu_alarm_message_center_system);
        }

        return convertView;
    }

}
