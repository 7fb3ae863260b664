/*
 * Binds PartsVO records to single-line rows that show only the part name, reusing each row through
 * the holder kept in its tag.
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
import com.calratro.gdc.vo.commuData.PartsVO;

/**
 * 设备档案主部件
 */

public class SingleTitleAdapter2 extends BaseListAdapter<PartsVO> {
    public SingleTitleAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingleTitleViewHolder holder;
        if (convertView == null) {
            // The parent is passed with attach set to false so the row keeps the layout's size
            // attributes while the list does the attaching.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_single_title, parent, false);
            holder = new SingleTitleViewHolder();
            holder.title = convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        } else {
            holder = (SingleTitleViewHolder) convertView.getTag();
        }
        PartsVO data = getItem(position);
        // A blank name is written as empty text rather than skipped, so a recycled row never shows
        // the previous part's name.
        holder.title.setText(StringUtils.isBlank(data.getName()) ? "" : data.getName());
        return convertView;
    }

    public class SingleTitleViewHolder {
        TextView title;
    }
}
