/*
 * Binds menu items into list rows of an icon and a title. Each row is inflated once and its views
 * are kept in a holder set as the view's tag, so recycled rows skip findViewById.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.calratro.gdc.R;
import com.calratro.gdc.vo.commuData.AppMenuVo;

/**
 * 应用菜单的列表Adapter。
 */
public class AppMenuListAdapter extends BaseListAdapter<AppMenuVo> {

    public AppMenuListAdapter(Context context) {
        super(context);
    }

    class MenuListHolder {
        ImageView iconView;
        TextView titleView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuListHolder holderTmp;
        if(convertView != null){
            holderTmp = (MenuListHolder) convertView.getTag();
        }else{
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_fire_group, null);
            holderTmp = new MenuListHolder();
            holderTmp.iconView = (ImageView) convertView.findViewById(R.id.ivIcon);
            holderTmp.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holderTmp);
        }
        AppMenuVo item = getItem(position);
        holderTmp.titleView.setText(item.getName());
        // The logo string is parsed as a drawable resource id, so a non-numeric logo throws
        // NumberFormatException before the icon is hidden.
        holderTmp.iconView.setImageResource(Integer.parseInt(item.getLogo()));
        holderTmp.iconView.setVisibility(View.GONE);
        return convertView;
    }
}
