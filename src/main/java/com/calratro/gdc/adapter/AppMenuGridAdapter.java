/*
 * Binds a list of menu items into grid cells, each showing a title with an icon above it and a
 * badge that stays hidden. getView inflates a cell once and caches its two text views in a holder
 * stored as the view's tag. Later calls that receive a recycled cell reuse that holder.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.ViewUtil;
import com.calratro.gdc.R;
import com.calratro.gdc.vo.commuData.AppMenuVo;

/**
 * 表格格式的应用菜单列表Adapter。
 */
public class AppMenuGridAdapter extends BaseListAdapter<AppMenuVo> {

    public AppMenuGridAdapter(Context context) {
        super(context);
    }

    class MenuGridHolder {
        TextView titleView;
        TextView badgeView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuGridHolder holderTmp;
        // The cast relies on recycled views having been built by the branch below, which sets the
        // tag.
        if(convertView != null){
            holderTmp = (MenuGridHolder) convertView.getTag();
        }else{
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.index_grid_row, null);
            holderTmp = new MenuGridHolder();
            holderTmp.titleView = (TextView) convertView.findViewById(R.id.tvMenuTitle);
            holderTmp.badgeView = (TextView) convertView.findViewById(R.id.tvMenuMsgCount);
            convertView.setTag(holderTmp);
        }

        AppMenuVo item = getItem(position);
        holderTmp.titleView.setText(item.getName());
        holderTmp.titleView.setCompoundDrawablePadding(ViewUtil.dip2px(getContext(), 10));
        // The logo string must hold a decimal drawable resource id; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        holderTmp.titleView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(),
                Integer.parseInt(item.getLogo())), null, null);
        // The badge is hidden on every bind but keeps its space in the cell, since INVISIBLE,
        // unlike GONE, still takes part in layout.
        holderTmp.badgeView.setVisibility(View.INVISIBLE);

        return convertView;
    }
}
