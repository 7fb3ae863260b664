/*
 * Shows a ListView of plain strings in the single-title row layout, looking up the title view once
 * per inflated row and keeping it in a ViewHolder tag.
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
 * 单纯标题的列表适配器
 * </p>
 */
public class SingleTitleAdapter extends BaseListAdapter<String> {

    public SingleTitleAdapter(Context context) {
        super(context);
    }

    class ViewHolder{
        TextView titleView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView != null){
            holder = (ViewHolder) convertView.getTag();
        }else {
            // Inflated with a null parent, so the root's layout_ attributes from the XML are not
            // applied, and the list gives the row its default params.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_single_title, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        }
        String data = getItem(position);
        holder.titleView.setText(data);
        return convertView;
    }
}
