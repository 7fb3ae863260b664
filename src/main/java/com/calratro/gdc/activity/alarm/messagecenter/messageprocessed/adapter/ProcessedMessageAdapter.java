/*
 * Binds the rows of the message-center detail list. getView inflates a listitem_message_show row
 * or recycles one, and keeps its title, time and content views in a ViewHolder tag. It fills them
 * from the MessageProcessedVo at that position and prints the creation time with a short date
 * pattern.
 */
package com.calratro.gdc.activity.alarm.messagecenter.messageprocessed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.calratro.gdc.R;
import com.calratro.gdc.database.vo.MessageProcessedVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 消息中心详情
 */
public class ProcessedMessageAdapter extends BaseListAdapter<MessageProcessedVo> {

    public ProcessedMessageAdapter(Context context) {
        super(context);
    }

    /**
     * Cached child views of one row, kept as that row's tag.
     */
    class ViewHolder {

        TextView titleView;
        TextView timeView;
        TextView contentView;

    }

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * This pattern drops the year and the zero padding, so 5 March at 09:05:07 prints as "3-5
     * 9:5:7".
     */
    private SimpleDateFormat shortDateFormat = new SimpleDateFormat("M-d H:m:s", Locale.CHINA);

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView != null) {
            // The tag was set when this row was first inflated in the else branch.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_message_show,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.tvContent);
            convertView.setTag(viewHolder);
        }

        // The title and content getters feed the title and content views; only the time view uses
        // the creation timestamp.
        MessageProcessedVo vo = getItem(i);

        viewHolder.titleView.setText(vo.getTitle());
        viewHolder.contentView.setText(vo.getContent());
        // The Date constructor reads getCreateTime as epoch milliseconds.
        viewHolder.timeView.setText(shortDateFormat.format(new Date(vo.getCreateTime())));
        return convertView;
    }
}
