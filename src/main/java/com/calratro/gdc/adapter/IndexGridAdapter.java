/*
 * Shows grid cells, each with an icon over a title and an optional count badge, from a list of
 * IndexedValues supplied through setItems. getView reuses a recycled cell's cached holder only
 * when that view is a grid cell root; otherwise it inflates a new cell. The three numbers of each
 * item pick the icon, the title resource and the badge count.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calratro.gdc.R;
import com.calratro.gdc.vo.IndexedValues;

import java.util.List;

/**
 * 首页网格菜单Adapter。
 */
public class IndexGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Set by setItems; getCount and getItem read it directly, so setItems must run before the
     * adapter is attached.
     */
    private List<IndexedValues> items;
    private LayoutInflater inflater;

    public IndexGridAdapter(Context context) {
        this.context = context;
    }

    private class IndexGridHolder {
        TextView titleView;
        TextView badgeView;
    }

    private int getColumn(int position) {
        return position / 3;
    }

    /**
     * Ignores the position and redraws the whole grid.
     */
    public void onDataChanged(int position) {
        this.notifyDataSetChanged();
    }

    public void setItems(List<IndexedValues> intItems) {
        // Keeps the caller's list itself, not a copy, so later changes to it appear after
        // notifyDataSetChanged. The inflater is also created here, and getView needs it.
        this.items = intItems;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IndexGridHolder holderTmp;
        // Checking the root id guards the holder cast: a view from another layout is never reused,
        // and a fresh cell is inflated instead.
        if (convertView != null && convertView.getId() == R.id.grid_itemRL) {
            holderTmp = (IndexGridHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.index_grid_row, null);
            holderTmp = new IndexGridHolder();
            holderTmp.titleView = (TextView) convertView.findViewById(R.id.tvMenuTitle);
            holderTmp.badgeView = (TextView) convertView.findViewById(R.id.tvMenuMsgCount);
            convertView.setTag(holderTmp);
        }

        // first: drawable resource, second: title string resource, third: badge count
        IndexedValues value = items.get(position);
        if (value != null) {
            // A positive second is treated as a string resource id, which setText(int) resolves.
            // Zero or less clears the title so a recycled cell doesn't keep its old one.
            if (value.getSecond() > 0) {
                holderTmp.titleView.setText(value.getSecond());
            } else {
                holderTmp.titleView.setText("");
            }
            holderTmp.titleView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, value.getFirst()), null,
                    null);
            // For example, third 5 shows "5", while 0 hides the badge with INVISIBLE, keeping its
            // space.
            if (value.getThird() > 0) {
                holderTmp.badgeView.setText(String.valueOf(value.getThird()));
                holderTmp.badgeView.setVisibility(View.VISIBLE);
            } else {
                holderTmp.badgeView.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }
}
