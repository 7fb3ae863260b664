/*
 * Base for tabbed screens. onCreate sets the shared tab layout and calls initToolbar, which binds
 * the FragmentTabHost, the date header and a year-month wheel. Subclasses register fragments with
 * addTabs or addTabsWithArgs. The string ids must parse as integers: each id becomes the
 * fragment's key_tab_id, and selectTab uses it as the title's string resource. A tap on another
 * tab goes to switchTab, which subclasses override. Two taps on the current tab within 800 ms make
 * TabClickHandler broadcast DOUBLE_CLICK_ACTION. The listener lists let fragments receive
 * notifyResume and notifyPause.
 */
package com.calratro.gdc.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.android.third.util.ViewUtil;
import com.android.third.widget.wheelview.WheelMain;
import com.calratro.gdc.R;
import com.calratro.gdc.util.DateUtils;
import com.calratro.gdc.widget.calendar.DatePopView;
import com.calratro.gdc.widget.calendar.DateView;
import com.calratro.gdc.widget.wheel.WheelDateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 带选项卡基类
 * 
 *
 */
public class BaseTabActivity extends BaseCompatActivity implements View.OnClickListener {
	/**
	 * TabClickHandler broadcasts this action with the tapped view's id in the int extra
	 * "key_tab_id".
	 */
	public static final String DOUBLE_CLICK_ACTION = "com.calratro.gdc.activity.base.tab.doubleclick";
	protected static final String TAG = BaseTabActivity.class.getSimpleName();

	protected Context context2 = this;

	protected FragmentTabHost tabHost;
	private FrameLayout tabBarLayout;

	private View queryDateLayout;
	private ImageView preDateView;
	private ImageView nextDateView;
	private DateView dateView;
	private DatePopView datePopView;
	private WheelDateView queryMonthView;
	private WheelMain wheelMain;
	private RadioGroup switchBar;

	/**
	 * Holds the selected indexes as strings, not the tab tags, with no duplicates.
	 */
	private List<String> visitedTabs = new ArrayList<String>();
	private String[] tabIds;
	private String currentTab;
	private List<TabListener> resumeListeners;
	private List<TabListener> pauseListeners;

	private Handler handler2 = null;
	/**
	 * 0 means no first tap is pending; onTabClicked sets it and TabClickHandler puts it back to 0.
	 */
	private long lastClickTime = 0;

	@Override
	protected void initToolbar(boolean initBar) {
		super.initToolbar(initBar);
		switchBar = (RadioGroup)findViewById(R.id.rgSwitchBar);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup has to run before any addTab call; fragments are placed into realtabcontent.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		tabBarLayout = (FrameLayout) findViewById(R.id.realtabBar);

		// The handler is created here, so onTabClicked depends on initToolbar having run first.
		handler2 = new TabClickHandler(this);

		// 查询时挡
		queryDateLayout = findViewById(R.id.viewQueryDate);
		preDateView = (ImageView) findViewById(R.id.ivPreDate);
		preDateView.setOnClickListener(this);
		nextDateView = (ImageView) findViewById(R.id.ivNextDate);
		nextDateView.setOnClickListener(this);
		dateView = (DateView) findViewById(R.id.dvQueryDate);
		datePopView = new DatePopView(this);
		dateView.setPopView(datePopView);

		// 月份选择
		queryMonthView = (WheelDateView) findViewById(R.id.wdvQueryMonth);
		View viewYearMonth = LayoutInflater.from(this).inflate(
				R.layout.wheel_yearmonth_picker, null);
		wheelMain = new WheelMain(viewYearMonth);
		wheelMain.setTextSize(ViewUtil.dip2px(this, 16.5f));
		wheelMain.setScreenheight(getScreenHeight());
		int y = DateUtils.getCurrentYear();
		wheelMain.setEND_YEAR(y + 1);
		int lastMonth = DateUtils.getMonthIndex(1);
		// A month index of 11 starts the picker on the previous year; any other index keeps the
		// current year. The wheel's last year is the current year plus 1.
		wheelMain.initDateTimePicker(lastMonth == 11 ? y - 1 : y, lastMonth);
		queryMonthView.setWheel(wheelMain);
	}

	protected void addTabs(Class<?>[] tabClass, String[] tabIds) {
		addTabsWithArgs(tabClass, tabIds, null);
	}

	/**
	 * 一级选项卡处理
	 * 
	 * @param tabClass
	 *            tab对应的fragment
	 * @param tabIds
	 *            id
	 * @param args
	 *            tab对应fragment的参数
	 */
	protected void addTabsWithArgs(Class<?>[] tabClass, String[] tabIds,
			Map<String, String>[] args) {
		this.tabIds = tabIds;
		// tabClass, tabIds and, when not null, args are indexed together, so tabIds and args need
		// at least tabClass.length entries.
		for (int i = 0, len = tabClass.length; i < len; i++) {
			// 将每个tab对应一个tag的list,便于view -> tab tag
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(this.tabIds[i])
					.setIndicator(this.tabIds[i]);
			Bundle bundle = new Bundle();
			bundle.putInt("key_tab_id",
					Integer.parseInt(this.tabIds[i]));
			if (args != null && args[i] != null) {
				Map<String, String> arg = args[i];
				Set<String> keySet = arg.keySet();
				for (String key : keySet) {
					// Entries are copied as string extras; a key named "key_tab_id" would replace
					// the int tab id with a string.
					bundle.putString(key, arg.get(key));
				}
			}
			tabHost.addTab(tabSpec, tabClass[i], bundle);
		}

		// Looked up only after the tabs are added; from then on each checked change passes the
		// radio button's id to switchTab.
		mainRadioGroup = (RadioGroup) findViewById(R.id.mainRadiogroup);
		mainRadioGroup
				.setOnCheckedChangeListener(new TabCheckedListener(this));
	}

	/**
	 * 选中切换
	 * 
	 * @param index
	 */
	protected void selectTab(int index) {
		// tabIds must already be set by addTabs, and index must be within its bounds.
		currentTab = tabIds[index];
		tabHost.setCurrentTabByTag(currentTab);
		// For example, selecting index 2 twice leaves a single "2" in visitedTabs.
		if (!visitedTabs.contains(String.valueOf(index))) {
			visitedTabs.add(String.valueOf(index));
		}
		// The tag is parsed back into a string resource id for the title.
		setTitle(getString(Integer.parseInt(currentTab)));
	}

	public void addPauseListener(TabListener pauseListener) {
		if (pauseListeners == null) {
			pauseListeners = new ArrayList<TabListener>();
		}
		pauseListeners.add(pauseListener);
	}

	public DateView getDateView() {
		return dateView;
	}

	public DatePopView getDatePopView() {
		return datePopView;
	}

	public void setCurrentTab(String currentTab) {
		this.currentTab = currentTab;
	}

	/***
	 * 选择年月的控件
	 * 
	 * @param visibility
	 */
	protected void setHeaderVisibility(int visibility) {
		// Shows or hides the date header, both arrows and the switch bar together; the month wheel
		// is not affected.
		queryDateLayout.setVisibility(visibility);
		this.preDateView.setVisibility(visibility);
		this.nextDateView.setVisibility(visibility);
		switchBar.setVisibility(visibility);
	}

	protected void addTabBarView(int layoutId) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View menuView = inflater.inflate(layoutId, null);
		// 设置布局样式
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tabBarLayout.addView(menuView, param);
	}

	protected void onTabClicked(int resId) {
		String tabTag = tabHost.getCurrentTabTag();
		// Double-tap detection works only when the tab tag equals the clicked view's id as a
		// string. Example: a first tap at time t sets lastClickTime and sends what 1 to arrive at
		// t+1000 to reset it. A second tap before t+800 sends what 2 right away. A second tap
		// between 800 and 1000 ms does nothing.
		if (String.valueOf(resId).equals(tabTag)) {
			// 点击的是当前tab
			if (lastClickTime == 0) {
				// 第一次点击
				lastClickTime = System.currentTimeMillis();
				Message msg = new Message();
				msg.what = 1;
				// 延时重置点击时间
				msg.arg1 = resId;
				handler2.sendMessageDelayed(msg, 1000);
			} else if ((System.currentTimeMillis() - lastClickTime) < 800) {
				// 双击事件触发
				Message msg = new Message();
				msg.arg1 = resId;
				msg.what = 2;
				handler2.sendMessage(msg);
			}
		} else {
			// 切换到点击的tab
			switchTab(resId);
		}
	}

	/**
	 * 正常切换
	 * 
	 * @param resId
	 */
	public void switchTab(int resId) {

	}

	public RadioGroup mainRadioGroup;

	@Override
	protected void onActivityResult(int requestCode, int arg1, Intent intent) {
		super.onActivityResult(requestCode, arg1, intent);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The two date arrows go to onDateButtonClick; every other registered view is treated as a
		// tab tap.
		switch (id) {
		// 查询当前
		case R.id.ivPreDate:
		case R.id.ivNextDate:
			onDateButtonClick(v);
			break;
		default:
			onTabClicked(v.getId());
			break;
		}

	}

	/**
	 * 时档上一天，下一天
	 * 
	 * @param v
	 */
	protected void onDateButtonClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comm_tab_base);
		// Runs after setContentView because initToolbar looks up views from comm_tab_base.
		initToolbar(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public RadioGroup getSwitchBar() {
		return switchBar;
	}

	public ImageView getPreDateView() {
		return preDateView;
	}

	public ImageView getNextDateView() {
		return nextDateView;
	}

	public WheelDateView getQueryMonthView() {
		return queryMonthView;
	}

	protected void exit2() {
		finish();
	}

	public String getCurrentTabTag() {
		return currentTab;
	}

	/***
	 * 获取visitedTabs
	 * 
	 * @return visitedTabs
	 */
	public List<String> getVisitedTabs() {
		// Returns the live list, so callers' changes affect later selectTab checks.
		return visitedTabs;
	}

	/** 界面回显通知 */
	protected void notifyResume() {
		// A listener that is a ResumeListener gets onTabResume only. A ReloadListener gets
		// onTabReload only if it is not also a ResumeListener. A plain TabListener is skipped.
		if (resumeListeners != null && resumeListeners.size() > 0) {
			for (TabListener listener : resumeListeners) {
				if (listener instanceof ResumeListener) {
					((ResumeListener) listener).onTabResume();
				} else if (listener instanceof ReloadListener) {
					((ReloadListener) listener).onTabReload();
				}
			}
		}
	}

	/*** 监听依赖[界面需要刷新的]需要监听改动并刷新界面 */
	public void addResumeListener(TabListener listener) {
		if (resumeListeners == null) {
			resumeListeners = new ArrayList<TabListener>();
		}
		resumeListeners.add(listener);
	}

	/** 界面隐藏通知 */
	protected void notifyPause() {
		if (pauseListeners == null || pauseListeners.size() == 0)
			return;
		// Only PauseListener instances are notified; other TabListeners added here are ignored.
		for (TabListener listener : pauseListeners) {
			if (listener instanceof PauseListener) {
				((PauseListener) listener).onTabPause();
			}
		}
	}

	/** 重新加载数据接口 */
	public static interface TabListener {

	}

	/***
	 * 每次切换选项卡调用
	 *
	 */
	public static interface ResumeListener extends TabListener {
		void onTabResume();
	}

	/***
	 * 切换到其他选项卡调用
	 *
	 */
	public static interface PauseListener extends TabListener {
		void onTabPause();
	}

	/***
	 * 不切换选项卡调用,定制
	 *
	 */
	public static interface ReloadListener extends TabListener {
		void onTabReload();
	}

	/** 设置上一次点击的时间 */
	public void setLastClickTime(long lastClickTime) {
		this.lastClickTime = lastClickTime;
	}
}
