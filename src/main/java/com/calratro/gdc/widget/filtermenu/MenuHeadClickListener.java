/*
 * Opens one head's menu. It restyles all heads, swaps that head's adapter into the shared ListView
 * and sets the list height. It then highlights the title and shows the popup under the head, or,
 * for an empty menu, restores the head's fixed title instead of opening anything.
 */
package com.calratro.gdc.widget.filtermenu;

import android.view.View;
import android.widget.RelativeLayout;

class MenuHeadClickListener implements View.OnClickListener {

    final FilterMenu menu;
    final int position;
    final RelativeLayout layout;

    MenuHeadClickListener(FilterMenu menu,int position,RelativeLayout layout) {
        this.menu = menu;
        this.position = position;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // 颜色恢复
        menu.resetColors(position);
        //  当菜单存在数据的话设置listView显示的数量
        menu.listView.setAdapter(menu.menus.get(position));
        // Lists longer than visibleRows are capped by measuring row 0 without constraints and
        // multiplying its height. For example, a 40-pixel row with 5 visible rows gives a
        // 200-pixel list. This assumes all rows have the same height.
        if (menu.menus.get(position).getCount() > menu.visibleRows) {
            // 設置条目的高度
            View view = menu.menus.get(position).getView(0, null, menu.listView);
            view.measure(android.view.View.MeasureSpec
                            .makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED),
                    android.view.View.MeasureSpec
                            .makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    view.getMeasuredHeight() * menu.visibleRows);
            menu.listView.setLayoutParams(layoutParams);
        } else {
            // 設置条目的高度
            View view = menu.menus.get(position).getView(0, null, menu.listView);
            view.measure(android.view.View.MeasureSpec
                            .makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED),
                    android.view.View.MeasureSpec
                            .makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));

            // ListView 高度自适应
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            menu.listView.setLayoutParams(layoutParams);
        }

        if (!menu.showDivider)
            menu.listView.setDivider(null);


        menu.listView.setBackgroundColor(menu.listBgColor);
        menu.listView.setSelector(menu.listSelector);

        // This is set after resetColors zeroed currentMenu; MenuItemClickListener reads it to find
        // the menu a row belongs to.
        menu.currentMenu = position;
        // 改变Tile的颜色
        menu.titleViews.get(position).setTextColor(menu.pressedTextColor);

        // Only a non-empty menu opens the popup. An empty menu acts as a plain button that shows
        // its title again.
        if (menu.menus.get(position).getCount() > 0) {
            menu.arrowViews.get(position).setImageResource(menu.arrowUpRes);
            menu.popupWindow.showAsDropDown(layout);
        } else {
            if (menu.titles != null)
                menu.titleViews.get(position).setText(menu.titles[position]);
        }
    }
}
