/*
 * Demo screen for a drop-down filter menu with four headers. buildMenuData turns each header's
 * type code into a map holding "type_key" and "type_value", plus "type_position" for some types.
 * The maps go to DropDownMenu together with the titles. Pressing back closes an open menu before
 * leaving the screen.
 */
package com.calratro.gdc.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.third.util.ViewUtil;
import com.android.third.widget.dropdownmenu.DropDownMenu;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DropDownMenuDemoActivity extends BaseCompatActivity {

	DropDownMenu dropDownMenu;

	private String[] menuTitles = new String[]{"城市", "年龄", "性别", "星座"};
	/**
	 * Parallel to menuTitles by index: 城市→1, 年龄→2, 性别→4, 星座→3.
	 */
	private int[] menuTypes = new int[]{1, 2, 4, 3};

	private String[] cityOptions = {"不限", "武汉", "北京", "上海", "成都", "广州", "深圳", "重庆", "天津", "西安", "南京", "杭州"};
	private String[] ageOptions = {"不限", "18岁以下", "18-22岁", "23-26岁", "27-35岁", "35岁以上"};
	private String[] constellationOptions = {"不限", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};

	private void initViews() {
		//init dropdownview
		dropDownMenu.setDropDownMenu(Arrays.asList(menuTitles), buildMenuData());

		dropDownMenu.addMenuSelectListener(new DropDownSelectListener(this));
	}

	private List<HashMap<String, Object>> buildMenuData() {
		List<HashMap<String, Object>> allData = new ArrayList<HashMap<String, Object>>();
		// Builds one map per title, keeping the title order so each map lines up with its header.
		for (int i = 0; i < menuTitles.length; i++) {
			HashMap<String, Object> firstPart = new HashMap<String, Object>();
			firstPart.put("type_key", menuTypes[i]);
			switch (menuTypes[i]) {
				case 1:
					firstPart.put("type_value", cityOptions);
					// Only types 1 and 2 get a type_position; type 3 and the default leave it
					// unset.
					firstPart.put("type_position", 2);
					break;
				case 2:
					firstPart.put("type_value", ageOptions);
					firstPart.put("type_position", 5);
					break;
				case 3:
					firstPart.put("type_value", constellationOptions);
					break;
				default:
					// Any type other than 1 to 3 gets a custom view; here that is only 性别 (type
					// 4).
					firstPart.put("type_value", createCustomView());
					break;
			}
			allData.add(firstPart);
		}
		return allData;
	}

	/**
	 * Builds a full-width, wrap-height vertical container holding a single 38dp button, converted
	 * to pixels for the screen density.
	 */
	private View createCustomView() {
		LinearLayout customMenu = new LinearLayout(this);
		FrameLayout.LayoutParams customViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		customMenu.setOrientation(LinearLayout.VERTICAL);
		customMenu.setLayoutParams(customViewLayoutParams);

		Button button = new Button(this);
		// The id is fixed at 2, and the button starts visible.
		button.setId(2);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtil.dip2px(this, 38));
		button.setBackgroundColor(Color.parseColor("#FFB830"));
		button.setText("自定义");
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setTextColor(Color.parseColor("#FFFFFF"));
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(new CustomTabClickListener(this));
		button.setVisibility(View.VISIBLE);
		// The button gets LinearLayout params because its parent is a LinearLayout.
		customMenu.addView(button, buttonLayoutParams);
		return customMenu;
	}

	@Override
	public void onBackPressed() {
		//退出activity前关闭菜单
		if (dropDownMenu.isShowing()) {
			dropDownMenu.closeMenu();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dropdownmenu_demo);
		// dropDownMenu must be looked up before initViews uses it.
		dropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
		initViews();
	}
}
