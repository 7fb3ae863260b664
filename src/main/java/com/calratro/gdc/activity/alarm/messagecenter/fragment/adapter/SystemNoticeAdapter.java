/*
 * Binds IndexNotifies entries to rows of list_item_system_notice, filling title, content and a
 * shortened time. getView reuses recycled rows through a ViewHolder kept in the view tag. It
 * converts 19-character times from the full pattern to the short one, and cuts the string by hand
 * when parsing fails.
 */
package com.calratro.gdc.activity.alarm.messagecenter.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.adapter.list.PageAdapter;
import com.calratro.gdc.vo.commuData.IndexNotifies;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SystemNoticeAdapter extends PageAdapter<IndexNotifies> {

    /**
     * 消息中Time标签格式【0000-00-00 00:00:00】
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Output pattern without padding: month 04, day 05 at 08:09:10 renders as 4-5 8:9:10.
     */
    private SimpleDateFormat shortDateFormat = new SimpleDateFormat(
            "M-d H:m:s", Locale.CHINA);

    public SystemNoticeAdapter(Context context) {
        super(context);
    }

    /**
     * Caches the row's three TextViews so a recycled row skips findViewById.
     */
    private static class ViewHolder {
        private TextView title;
        private TextView content;
        private TextView time;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_system_notice, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.content = (TextView) convertView.findViewById(R.id.tvContent);
            holder.time = (TextView) convertView.findViewById(R.id.tvTime);
            // The else branch below reads this tag back; without it a reused row would yield a
            // null holder.
            convertView.setTag(holder);
        } else {
            // just reuse
            holder = (ViewHolder) convertView.getTag();
        }
        IndexNotifies item = getItem(position);
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getContent());
        String str = item.getTime();
        // Blank times set empty text so a recycled row does not keep the previous item's time.
        if (StringUtils.isBlank(str)) {
            holder.time.setText("");
        } else if(str.length() == 19) {
            try {
                holder.time.setText(shortDateFormat.format(dateFormat.parse(str)));
            } catch (ParseException e) {
                e.printStackTrace();
                // fall back to dropping the year and a leading zero
                str = str.substring(5);
                // Example: after the cut, 04-05 08:09:10 shows as 4-05 08:09:10, because only the
                // month's leading zero is removed.
                if(str.startsWith("0")) {
                    holder.time.setText(str.substring(1));
                } else {
                    holder.time.setText(str);
                }
            }
        } else {
            holder.time.setText(str);
        }
        return convertView;
    }
}
