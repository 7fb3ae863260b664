/*
 * Shows notices as rows of title, content, user name and creation time, using the device repair
 * list row layout. Each row's child views are looked up once and kept in a holder set as the view
 * tag, then rebound for every position.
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

public class NotifiesAdapter extends BaseListAdapter<Notifies> {
    /*格式化*/
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public NotifiesAdapter(Context context) {
        super(context);
    }
    /*item Holder*/
    static class NotifiesViewHolder {
        TextView titleView;
        TextView contentView;
        TextView checkerView;
        TextView checkTimeView;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotifiesViewHolder mHolder;
        if (null == convertView) {
            // Passing the parent with attach set to false lets the row keep the layout parameters
            // of its root element, while the list attaches the row itself.
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.list_device_detail_repair_list_info, parent, false);
            mHolder = new NotifiesViewHolder();
            mHolder.titleView = (TextView) convertView.findViewById(R.id.list_device_detail_item_title);
            mHolder.contentView = (TextView) convertView.findViewById(R.id.list_device_detail_item_content);
            mHolder.checkerView = (TextView) convertView.findViewById(R.id.list_device_detail_item_checker);
            mHolder.checkTimeView = (TextView) convertView.findViewById(R.id.list_device_detail_item_checkTime);
            convertView.setTag(mHolder);
        } else {
            mHolder = (NotifiesViewHolder) convertView.getTag();
        }
        Notifies item = getItem(position);
        //数据
        mHolder.titleView.setText(item.getTitle());
        mHolder.contentView.setText(item.getContent());
        mHolder.checkerView.setText(item.getUserName());
        // getCtime is read as epoch milliseconds. A null value gives an empty string, so a reused
        // row loses its previous time.
        mHolder.checkTimeView.setText(item.getCtime()==null?"":dateFormat.format(new Date(item.getCtime())));
        return convertView;
    }
}
