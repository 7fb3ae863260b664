/*
 * Shows a list of plain strings, one per row, in a layout with a right arrow, reusing recycled
 * rows through a ViewHolder stored as the view's tag.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.calratro.gdc.R;

/**
 * <p>
 * 带有右箭头的单纯标题的列表适配器
 * </p>
 */
public class ArrowTitleAdapter extends BaseListAdapter<String> {

    public ArrowTitleAdapter(Context context) {
        super(context);
    }

    static final class ViewHolder{
        TextView titleView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String data = getItem(position);
        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the XML root's layout_ attributes are not turned into
            // layout params here, and the list gives the row its default params.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_single_title_arrow, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setText(data);
        return convertView;
    }
}
