/*
 * Shows a RecyclerView list of plain strings, one title per row. onCreateViewHolder inflates the
 * row and looks up its TextView once, keeping it in the ViewHolder. onBindViewHolder then only
 * sets that view's text from getItem.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratro.gdc.R;
import com.calratro.gdc.adapter.list.ListDataAdapter;

/**
 * <p>
 * 单纯标题的列表适配器
 * </p>
 */
public class RecyclerTitleAdapter extends ListDataAdapter<String> {

    public RecyclerTitleAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(getContext())
                .inflate(R.layout.listitem_single_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns this ViewHolder type for every
        // viewType.
        ViewHolder viewHolder = (ViewHolder) holder;
        String title = getItem(position);
        viewHolder.titleView.setText(title);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }
}
