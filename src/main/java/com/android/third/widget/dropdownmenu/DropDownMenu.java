package com.android.third.widget.dropdownmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.third.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下拉筛选菜单：顶部一排标签，点标签在其下展开对应菜单。
 * 每个菜单的数据为一个 HashMap：type_key 为 1/3（列表）、2（网格）时 type_value 是 String[]，
 * 为 4 时 type_value 是自定义 View，可带 type_height。
 */
public class DropDownMenu extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#2196F3");

    private LinearLayout tabBar;
    private FrameLayout menuContainer;
    private final List<TextView> tabs = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<View> menus = new ArrayList<>();
    /** 当前展开的菜单序号，-1 为收起 */
    private int current = -1;

    private OnDefultMenuSelectListener selectListener;
    private OnDefultMenuToggleListener toggleListener;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtil.dip2px(context, 40)));
        menuContainer = new FrameLayout(context);
        menuContainer.setVisibility(GONE);
        addView(menuContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        View mask = new View(context);
        mask.setBackgroundColor(Color.parseColor("#88000000"));
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        menuContainer.addView(mask, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置标签和菜单，重复调用时替换原有内容
     */
    public void setDropDownMenu(List<String> tabTexts, List<HashMap<String, Object>> data) {
        closeMenu();
        tabBar.removeAllViews();
        for (View menu : menus) {
            menuContainer.removeView(menu);
        }
        tabs.clear();
        titles.clear();
        menus.clear();
        for (int i = 0; i < data.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(COLOR_NORMAL);
            tab.setText(tabTexts.get(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectMenu(index);
                }
            });
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
            titles.add(tabTexts.get(i));

            HashMap<String, Object> item = data.get(i);
            View menu;
            int height = LayoutParams.WRAP_CONTENT;
            if (item.get("type_value") instanceof View) {
                menu = (View) item.get("type_value");
                if (item.get("type_height") instanceof Integer) {
                    height = (Integer) item.get("type_height");
                }
            } else {
                String[] options = (String[]) item.get("type_value");
                boolean grid = Integer.valueOf(2).equals(item.get("type_key"));
                menu = createOptionsView(index, options, grid);
                int rows = grid ? (options.length + 2) / 3 : options.length;
                height = ViewUtil.dip2px(getContext(), 45) * Math.min(rows, 6);
            }
            menu.setVisibility(GONE);
            menuContainer.addView(menu, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
            menus.add(menu);
        }
    }

    private View createOptionsView(final int index, final String[] options, boolean grid) {
        final AbsListView view;
        if (grid) {
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(3);
            view = gridView;
        } else {
            view = new ListView(getContext());
        }
        view.setBackgroundColor(Color.WHITE);
        view.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        final int itemHeight = ViewUtil.dip2px(getContext(), 45);
        view.setAdapter(new ArrayAdapter<String>(getContext(), 0, options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = convertView != null ? (TextView) convertView : new TextView(getContext());
                text.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
                text.setGravity(Gravity.CENTER);
                text.setText(options[position]);
                text.setTextColor(view.isItemChecked(position) ? COLOR_SELECTED : COLOR_NORMAL);
                return text;
            }
        });
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                view.setItemChecked(position, true);
                // 选第一项（不限）时恢复原标题
                setTabText(index, position == 0 ? titles.get(index) : options[position]);
                closeMenu();
                if (selectListener != null) {
                    selectListener.onSelectDefaultMenu(index, position, options[position]);
                }
            }
        });
        return view;
    }

    /**
     * 展开第 index 个菜单；它已展开时收起
     */
    public void selectMenu(int index) {
        if (index == current) {
            closeMenu();
            return;
        }
        boolean wasClosed = current == -1;
        for (int i = 0; i < menus.size(); i++) {
            menus.get(i).setVisibility(i == index ? VISIBLE : GONE);
            tabs.get(i).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
        menuContainer.setVisibility(VISIBLE);
        current = index;
        if (wasClosed && toggleListener != null) {
            toggleListener.menuToggle(true);
        }
    }

    public void closeMenu() {
        if (current == -1) {
            return;
        }
        menus.get(current).setVisibility(GONE);
        tabs.get(current).setTextColor(COLOR_NORMAL);
        menuContainer.setVisibility(GONE);
        current = -1;
        if (toggleListener != null) {
            toggleListener.menuToggle(false);
        }
    }

    public boolean isShowing() {
        return current != -1;
    }

    public void setTabText(int index, String text) {
        tabs.get(index).setText(text);
    }

    public void addMenuSelectListener(OnDefultMenuSelectListener listener) {
        selectListener = listener;
    }

    public void addMenuToggleListener(OnDefultMenuToggleListener listener) {
        toggleListener = listener;
    }

    public interface OnDefultMenuSelectListener {
        /** index 菜单序号，position 选项序号，text 选项文字 */
        void onSelectDefaultMenu(int index, int position, String text);
    }

    public interface OnDefultMenuToggleListener {
        /** true 为展开，false 为收起 */
        void menuToggle(boolean isOpen);
    }
}
