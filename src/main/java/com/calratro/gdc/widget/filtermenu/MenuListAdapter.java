/*
 * Adapts a String array to popup rows inflated from menu_list_item, each using the configured text
 * size and colour. The count is the array length and each item's id is its position.
 */
package com.calratro.gdc.widget.filtermenu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calratro.gdc.R;

public class MenuListAdapter extends BaseAdapter {

    // 上下文
    private Context context;

    private String[] items;
    // 选中项的位置
    private int selectedIndex;
    // 是否选中判定
    private boolean enabled;
    // 文字大小,默认是15
    private int textSize;
    // 文字的颜色,默认是黑色
    private int textColor;
    // 每个条目的高度
    private int itemHeight;

    public MenuListAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
        // Defaults are black text at size 15. TextView.setTextSize(float) reads that value in
        // scaled pixels.
        this.textColor = Color.BLACK;
        this.textSize = 15;
    }


    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setEnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(final int textColor) {
        this.textColor = textColor;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, whatever convertView is passed in.
        // MenuHeadClickListener calls this with null to measure a row.
        View inflate = LayoutInflater.from(context).inflate(R.layout.menu_list_item, parent, false);
        TextView text = (TextView) inflate.findViewById(R.id.tv_menu_item);
        text.setTextSize(textSize);
        text.setTextColor(textColor);
        // A position past the end of the array gives a row with no text instead of an exception.
        if (items.length > position)
            text.setText(items[position]);

        return inflate;
    }
}
