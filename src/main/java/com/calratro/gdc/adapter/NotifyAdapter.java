/*
 * Binds Notifies records to two-line rows that show the user name and the creation time.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.calratro.gdc.R;
import com.calratro.gdc.vo.commuData.Notifies;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 设备巡检记录
 */

public class NotifyAdapter extends BaseListAdapter<Notifies> {
    public NotifyAdapter(Context context) {
        super(context);
    }

    /**
     * The pattern uses the device's default locale and time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotifyViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attach set to false keeps the layout's own size attributes
            // while the list does the attaching.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_device_detail_patrol_list_info, parent, false);
            holder = new NotifyViewHolder();
            holder.title = convertView.findViewById(R.id.tvTitle);
            holder.content = convertView.findViewById(R.id.tvContent);
            convertView.setTag(holder);
        } else {
            holder = (NotifyViewHolder) convertView.getTag();
        }
        Notifies data = getItem(position);
        holder.title.setText(data.getUserName());
        // A null ctime shows empty text; otherwise its long value is read as epoch milliseconds
        // and formatted as yyyy-MM-dd HH:mm:ss.
        holder.content.setText(data.getCtime() == null ? "" : dateFormat.format(new Date(data.getCtime().longValue())));
        return convertView;
    }

    static class NotifyViewHolder {
        TextView title;
        TextView content;
    }
}
