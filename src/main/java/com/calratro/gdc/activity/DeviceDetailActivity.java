/*
 * Shows one device's details in four swipeable tabs: base, upkeep, repair and doc. All four
 * fragments get the same deviceId argument. onCreate inflates the layout, and initToolbar looks up
 * the fragment manager, pager and tab strip. initData then reads the device name and id from the
 * launching intent and binds the pager to the tabs.
 */
package com.calratro.gdc.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.fragment.devicedetail.Fragment_Device_Detail_Base;
import com.calratro.gdc.fragment.devicedetail.Fragment_Device_Detail_Doc;
import com.calratro.gdc.fragment.devicedetail.Fragment_Device_Detail_Repair;
import com.calratro.gdc.fragment.devicedetail.Fragment_Device_Detail_Upkeep;

/**
 * 设备详情界面
 */
public class DeviceDetailActivity extends BaseCompatActivity {

	private Long deviceId;
	private ViewPager viewPager;
	private FragmentManager fragmentManager;
	private SmartTabLayout tabLayout;//ViewPager的指示器

	private void initData() {
		setTitle(R.string.tab_menu_device_list);
		// The launching intent must carry extras; getExtras returns null without them.
		Bundle bundle = getIntent().getExtras();
		String deviceName = bundle.getString("deviceName");
		// Reads 0 when the intent has no deviceId.
		deviceId = bundle.getLong("deviceId");
		setToolbarSubtitle(deviceName);

		// One Bundle is shared by all four tab fragments.
		Bundle args = new Bundle();
		args.putLong("deviceId", deviceId);
		FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(fragmentManager, FragmentPagerItems.with(this)
				.add(R.string.txt_device_detail_tab_menu_base, Fragment_Device_Detail_Base.class, args)
				.add(R.string.txt_device_detail_tab_menu_upkeep, Fragment_Device_Detail_Upkeep.class, args)
				.add(R.string.txt_device_detail_tab_menu_repair, Fragment_Device_Detail_Repair.class, args)
				.add(R.string.txt_device_detail_tab_menu_doc, Fragment_Device_Detail_Doc.class, args)
				.create());
		viewPager.setAdapter(adapter);
		// The tab strip is attached only after the pager has its adapter, so it can take the tab
		// titles from it.
		tabLayout.setViewPager(viewPager);
	}

	@Override
	protected void initToolbar(boolean displayBackBtn) {
		super.initToolbar(displayBackBtn);
		// These fields must be set here, before initData uses them.
		fragmentManager = getSupportFragmentManager();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabLayout = (SmartTabLayout) findViewById(R.id.tabLayout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_detail);

		// 初始化
		initToolbar(true);

		initData();
	}

}
