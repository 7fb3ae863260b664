/*
 * Builds a two-tab pager with a warning tab and a device list tab, each a child fragment. The view
 * is inflated once and cached, so later onCreateView calls return the same view. The resume
 * listener is registered only on that first pass, and only when the host is a BaseTabActivity.
 * That listener reads page 0 of pagerAdapter, so the warning tab must stay first.
 */
package com.calratro.gdc.fragment.fire.power;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseTabActivity;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.fragment.fire.power.device.Fragment_Device4FirePower_List;
import com.calratro.gdc.fragment.fire.power.device.Fragment_Device_Warning4FirePower;

/**
 * 设备监控
 */
public class Fragment_Device4FirePower extends BaseFragment {
	private View rootView;// 缓存Fragment view

	private SmartTabLayout tabLayout;
	private ViewPager viewPager;
	private FragmentManager fragmentManager;//注意v4包下的
	/**
	 * This is package-private so DeviceWarningRefresher can reach the pages. It stays null until
	 * initViewPager runs.
	 */
	FragmentPagerItemAdapter pagerAdapter;

	private void initViews() {
		fragmentManager = getChildFragmentManager();//初始化manager
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		tabLayout = (SmartTabLayout) rootView.findViewById(R.id.tabLayout);
	}

	private void initViewPager() {
		pagerAdapter = new FragmentPagerItemAdapter(
				fragmentManager,
				FragmentPagerItems.with(getActivity())
						.add(R.string.tab_menu_device_reminding, Fragment_Device_Warning4FirePower.class)
						.add(R.string.tab_menu_device_list, Fragment_Device4FirePower_List.class)
						.create());
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setViewPager(viewPager);
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_device, container, false);
			// initViews must run before initViewPager, which needs fragmentManager and viewPager
			// already set.
			initViews();
			FragmentActivity activity = getActivity();
			if(activity instanceof BaseTabActivity){
				((BaseTabActivity)activity).addResumeListener(new DeviceWarningRefresher(this));
			}
			initViewPager();
		}
		// A View can have only one parent, so the cached view is detached from its previous
		// container before it is returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);// 每次进Fragment都会调用此方法，remove rootView，让Fragment和被remove的rootView脱离
		}
		return rootView;
	}
}
