/*
 * Row of tappable filter heads that share one popup list. setMenuData stores one String array per
 * head and sets a flag. The next onDraw then builds a MenuListAdapter per array, inflates the
 * heads and wires the listeners. Tapping a head (MenuHeadClickListener) loads that head's adapter
 * into the shared ListView and opens the popup under the head. Tapping a row
 * (MenuItemClickListener) writes the row's text into the head and reports the selection. Closing
 * the popup (PopupDismissListener) restyles the heads. The listeners share state with this view
 * through package-private fields such as currentMenu, menus and the view lists.
 */
package com.calratro.gdc.widget.filtermenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calratro.gdc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * titleViews, headLayouts and arrowViews are filled together in onDraw, one entry per head, so
 * index i in each refers to the same head and to menus.get(i).
 */
public class FilterMenu extends LinearLayout {

	// 上下文对象
	Context context;
	// 标题个数
	int menuCount;
	// 标题字体颜色
	int textColor;
	// 标题被点击时的字体颜色
	int pressedTextColor;
	// 标题头被点击的时候背景色
	private int pressedBgColor;
	// popupWindow 存在listView，listview背景色
	int listBgColor;
	// 标题头背景色
	private int headBgColor;
	// popupWindow 存在listView，listview条目背景色
	int listSelector;
	// ListView显示的条目数,默认显示5行
	int visibleRows;
	/**
	 * Arrow drawables. The up arrow is set when a head opens the popup, and the down arrow is set
	 * on selection, on dismiss, and when the heads are first built.
	 */
	int arrowUpRes;
	int arrowDownRes;
	// 弹出菜单条目文字颜色
	private int itemTextColor;
	// 弹出菜单条目文字大小
	private int itemTextSize;
	// popupWindow 存在listView，listview条目是否包含分隔线
	boolean showDivider;
	// 标题头布局侧边三角符合的边距
	private int arrowMargin;
	// 弹出菜单的阴影布局，点击后菜单消失
	private RelativeLayout shadowLayout;
	// 标题字体
	private int textSize;
	// 是否可以选中
	private boolean selectable;

	/**
	 * Optional fixed head texts. When null or empty, each head shows the first entry of its own
	 * menu array.
	 */
	String[] titles;
	// 每个标题对应的菜单数据
	List<String[]> menuData = new ArrayList<String[]>();
	// 标题
	List<TextView> titleViews = new ArrayList<TextView>();
	// 标题头布局
	List<RelativeLayout> headLayouts = new ArrayList<RelativeLayout>();
	// 标题头布局三角符合
	List<ImageView> arrowViews = new ArrayList<ImageView>();
	// popupWindow 存在listView
	ListView listView;
	// 弹出菜单
	PopupWindow popupWindow;
	// 菜单条目选中监听
	OnMenuSelectedListener menuSelectedListener;
	// 为了区分点击的item
	int selectedItem = 0;
	// 上一次点击的标题
	int currentMenu = 0;
	// 弹出菜单存在的数据列表
	List<MenuListAdapter> menus = new ArrayList<MenuListAdapter>();
	// 判断数据是否变化后，是否需要重新加载数据
	private boolean dataChanged = false;
	// 是否显示警告框：当弹出菜单数据填充了但是数据对应不上的时候
	boolean showWarnings = true;

	public FilterMenu(Context context) {
		super(context);
		initView(context);
	}

	public FilterMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 初始化界面和设置
	 *
	 * @param context
	 */
	private void initView(Context context) {
		this.context = context;
		// 加载弹出菜单布局
		View menuView = LayoutInflater.from(context).inflate(R.layout.popupwindow_menu, null);
		// A single popup is shared by all heads. It is 500 pixels wide, its height wraps the list,
		// and it is focusable.
		popupWindow = new PopupWindow(menuView, 500, LayoutParams.WRAP_CONTENT, true);
		listView = (ListView) menuView.findViewById(R.id.lv_menu);
		shadowLayout = (RelativeLayout) menuView.findViewById(R.id.rl_menu_shadow);
		// 初始化默认属性
		menuCount = 2;
		visibleRows = 5;
		textColor = getResources().getColor(R.color.default_menu_text);
		headBgColor = getResources().getColor(R.color.gray);
		pressedTextColor = getResources().getColor(R.color.default_menu_press_text);
		pressedBgColor = getResources().getColor(R.color.white);
		listBgColor = getResources().getColor(R.color.gray);
		// listSelector holds a resource id, not a colour value, because ListView.setSelector(int)
		// takes a drawable resource.
		listSelector = R.color.white;
		textSize = 18;
		arrowMargin = 10;
		selectable = true;
		showDivider = true;
		arrowUpRes = R.drawable.arrow_up;
		arrowDownRes = R.drawable.arrow_down;
	}

	/**
	 * Puts every title back to textColor, gives the clicked head a grey background and all other
	 * heads white. It zeroes currentMenu, and MenuHeadClickListener then sets currentMenu to the
	 * clicked position. The loop runs over menus.size(), so titleViews and headLayouts must hold
	 * at least as many entries.
	 */
	final void resetColors(final int position) {
		listView.setBackgroundColor(listBgColor);
		listView.setSelector(listSelector);
		currentMenu = 0;
		for (int i = 0; i < menus.size(); i++) {
			// 标题恢复成最初的颜色
			titleViews.get(i).setTextColor(textColor);
			// 点击某一个标题后，对应的标题头布局背景色变化
			if (i == position) {
				headLayouts.get(i).setBackgroundColor(Color.GRAY);
			} else {
				headLayouts.get(i).setBackgroundColor(Color.WHITE);
			}
		}

	}

	// 自定义FilterMenu 配置的方法
	public void setMenuCount(int menuCount) {
		this.menuCount = menuCount;
	}

	public void setOnMenuSelectedListener(OnMenuSelectedListener menuSelectedListener) {
		this.menuSelectedListener = menuSelectedListener;
	}

	/**
	 * Drops the heads and adapters of earlier data and flags the new; the heads are built in a
	 * later onDraw that sees dataChanged set.
	 */
	public void setMenuData(List<String[]> menuData) {
		this.menuData = menuData;
		// This reads headLayouts.size() before the lists are cleared, so it removes exactly the
		// heads onDraw added at child indexes 0 to n-1.
		removeViews(0, headLayouts.size());
		// Clearing the adapters makes the next onDraw create fresh default adapters for the new
		// arrays.
		menus.clear();
		titleViews.clear();
		headLayouts.clear();
		arrowViews.clear();
		dataChanged = true;
		invalidate();
	}

	public void setShowDivider(boolean showDivider) {
		this.showDivider = showDivider;
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
	}

	public void setShowWarnings(boolean showWarnings) {
		this.showWarnings = showWarnings;
	}

	public void setListBgColor(int listBgColor) {
		this.listBgColor = listBgColor;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void setListSelector(int listSelector) {
		this.listSelector = listSelector;
	}

	public void setArrowMargin(int arrowMargin) {
		this.arrowMargin = arrowMargin;
	}

	public void setPressedTextColor(int pressedTextColor) {
		this.pressedTextColor = pressedTextColor;
	}

	public void setVisibleRows(int visibleRows) {
		this.visibleRows = visibleRows;
	}

	public void setTextColor2(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setPressedBgColor(int pressedBgColor) {
		this.pressedBgColor = pressedBgColor;
	}

	public void setHeadBgColor(int headBgColor) {
		this.headBgColor = headBgColor;
	}

	/**
	 * Only adapters that already exist are updated. Adapters built by a later onDraw start with
	 * MenuListAdapter's own defaults.
	 */
	public void setItemTextColor(final int itemTextColor) {
		this.itemTextColor = itemTextColor;
		for (int i = 0; i < menus.size(); i++) {
			menus.get(i).setTextColor(this.itemTextColor);
		}
	}

	public void setItemTextSize(final int itemTextSize) {
		this.itemTextSize = itemTextSize;
		for (int i = 0; i < menus.size(); i++) {
			menus.get(i).setTextSize(itemTextSize);
		}
	}

	public void setArrowUpRes(int arrowUpRes) {
		this.arrowUpRes = arrowUpRes;
	}

	public void setArrowDownRes(int arrowDownRes) {
		this.arrowDownRes = arrowDownRes;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Heads are built during drawing, once for each data change. dataChanged is cleared only
		// at the end of a successful build, so after a count mismatch the check runs again on the
		// next draw.
		if (dataChanged) {
			/*-----------------弹出菜单和阴影布局设置部分------------------*/
			// 使PopupWindow可以触摸
			popupWindow.setTouchable(true);
			// 使popupwindow点击外部可以取消
			popupWindow.setOutsideTouchable(true);
			// 设置弹出窗体的背景
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 点击阴影布局，菜单消失
			shadowLayout.setOnClickListener(new PopupCloseListener(this));
			// 菜单条目点击监听
			listView.setOnItemClickListener(new MenuItemClickListener(this));
			// 菜单消失监听
			popupWindow.setOnDismissListener(new PopupDismissListener(this));

			// 数据总量不等于标题个数的话就报异常提示
			if (menuData.size() != menuCount) {
				if (showWarnings)
					Toast.makeText(context, "Menu item is not setted or incorrect", Toast.LENGTH_LONG).show();
				return;
			} else {
				/*---------------------设置自定义布局导入 初始化布局部分-------------------*/
				if (menus.size() == 0) {
					// 为每个标题创建默认的菜单适配器
					for (int i = 0; i < menuCount; i++) {
						MenuListAdapter adapter = new MenuListAdapter(context, menuData.get(i));
						adapter.setEnabledFlag(selectable);
						menus.add(adapter);
					}
				} else if (menus.size() != menuCount) {
					if (showWarnings)
						Toast.makeText(context, "If you want set Adapter by yourself,please ensure the number of adpaters equal mMenuCount", Toast.LENGTH_LONG).show();
					return;
				}
				// 获取当前设置的宽度
				int width = getWidth();
				// 逐个创建标题头布局
				for (int i = 0; i < menuCount; i++) {
					// 标题头布局
					RelativeLayout menuHead = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.menu_item, null, false);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / menuCount, LayoutParams.WRAP_CONTENT);
					menuHead.setLayoutParams(layoutParams);

					// 标题文字
					TextView menuTitle = (TextView) menuHead.findViewById(R.id.tv_menu_title);
					// 初始化标题颜色
					if (i == 0) {// 当选择第一个的时候，
						menuTitle.setTextColor(pressedTextColor);
					} else {
						menuTitle.setTextColor(textColor);
					}
					// 设置标题字体大小
					menuTitle.setTextSize(textSize);
					if (titles == null || titles.length == 0) {
						menuTitle.setText(menuData.get(i)[0]);
					} else {
						menuTitle.setText(titles[i]);
					}
					// Inserting at index i keeps the heads in menu order, ahead of any other
					// children.
					addView(menuHead, i);
					titleViews.add(menuTitle);
					// 头部背景色设置
					RelativeLayout headBg = (RelativeLayout) menuHead.findViewById(R.id.rl_menu_head);
					if (i == 0) {
						headBg.setBackgroundColor(Color.GRAY);
					} else {
						headBg.setBackgroundColor(Color.WHITE);
					}
					headLayouts.add(headBg);

					// 设置image arrow
					ImageView arrowImage = (ImageView) menuHead.findViewById(R.id.iv_menu_arrow);
					arrowViews.add(arrowImage);

					// 下拉图片箭头判断是否显示
					if (menus.get(i).getCount() > 0) {
						arrowViews.get(i).setImageResource(arrowDownRes);
					}
					// 设置箭头的左边距
					RelativeLayout.LayoutParams arrowLayoutParams = (RelativeLayout.LayoutParams) arrowImage.getLayoutParams();
					arrowLayoutParams.leftMargin = arrowMargin;
					arrowImage.setLayoutParams(arrowLayoutParams);

					// 标题布局界面监听
					menuHead.setOnClickListener(new MenuHeadClickListener(this, i, menuHead));

				}
				// 数据加载完成一次后变成 false
				dataChanged = false;
			}
		}
	}
}
