/*
 * Builds list rows for index notices, showing title, content and a shortened time string. Rows are
 * reused through a holder stored as the view tag. The two formatters turn a full timestamp into a
 * shorter one without zero padding.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.vo.commuData.IndexNotifies;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 首页查看消息Adapter
 */
public class IndexMessageAdapter extends BaseListAdapter<IndexNotifies> {
    /*格式化*/
    private SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * This pattern has no padding and no year, so a parsed time of 09:05:03 prints as 9:5:3.
     */
    private SimpleDateFormat shortFormat = new SimpleDateFormat("M-d H:m:s", Locale.CHINA);

    public IndexMessageAdapter(Context context) {
        super(context);
    }


    class IndexMessageViewHolder {
        TextView titleView;
        TextView timeView;
        TextView contentView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        IndexMessageViewHolder viewHolder;
        if (view != null) {
            viewHolder = (IndexMessageViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_message, null);
            viewHolder = new IndexMessageViewHolder();
            viewHolder.titleView = (TextView) view.findViewById(R.id.tvTitle);
            viewHolder.timeView = (TextView) view.findViewById(R.id.tvTime);
            viewHolder.contentView = (TextView) view.findViewById(R.id.tvContent);
            view.setTag(viewHolder);
        }
        IndexNotifies item = getItem(position);
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.contentView.setText(item.getContent());
        String time = item.getTime();
        if (StringUtils.isBlank(time)) {
            viewHolder.timeView.setText("");
        } else {
            // Only a 19-character string, the length of the full pattern, is reformatted; a string
            // of any other length is shown as received.
            if (time.length() == 19) {
                try {
                    viewHolder.timeView.setText(shortFormat.format(fullFormat.parse(time)));
                } catch (ParseException e) {
                    e.printStackTrace();
                    String timeShort = time.substring(5);
                    if (timeShort.startsWith("0")) {
                        timeShort = timeShort.substring(1);
                    }
                    viewHolder.timeView.setText(timeShort);
                }
            } else {
                viewHolder.timeView.setText(time);
            }
        }
        return view;
    }
}
