/*
 * Hosts two child fragments, a device-warning page and a device-list page, in a ViewPager with a
 * SmartTabLayout strip. onCreateView inflates the layout once, looks up the pager and tab views,
 * registers a DeviceRemindRefresher when the host is a BaseTabActivity, and then builds the pager
 * adapter. Later calls return the cached view after detaching it from any old parent.
 */
package com.calratro.gdc.fragment.supplydistribution;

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
import com.calratro.gdc.fragment.supplydistribution.device.Fragment_Device_List;
import com.calratro.gdc.fragment.supplydistribution.device.Fragment_Device_Warning;

/**
 * 设备提醒（供电）
 */
public class Fragment_Device extends BaseFragment {
	private View rootView;

	private ViewPager viewPager;
	private SmartTabLayout tabLayout;
	/**
	 * The child fragment manager, so the pages belong to this fragment rather than to the
	 * activity.
	 */
	private FragmentManager fragmentManager;
	FragmentPagerItemAdapter pagerAdapter;

	private void initViews() {
		fragmentManager = getChildFragmentManager();
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		tabLayout = (SmartTabLayout) rootView.findViewById(R.id.tabLayout);
	}

	/**
	 * Needs initViews first, since it uses the pager, tab strip and manager set there; tab order
	 * follows the order of the add calls.
	 */
	private void initViewPager() {
		pagerAdapter = new FragmentPagerItemAdapter(fragmentManager, FragmentPagerItems.with(getActivity())
				.add(R.string.tab_menu_device_reminding, Fragment_Device_Warning.class)
				.add(R.string.tab_menu_device_list, Fragment_Device_List.class)
				.create()
				);
		viewPager.setAdapter(pagerAdapter);
		// The tab strip is bound only after the pager has its adapter, so it can read the page
		// titles.
		tabLayout.setViewPager(viewPager);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Everything is built only on the first call, so the pages are created once per fragment
		// instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_device, container, false);
			initViews();

			FragmentActivity activity = getActivity();
			if (activity instanceof BaseTabActivity) {
				((BaseTabActivity) activity).addResumeListener(new DeviceRemindRefresher(this));
			}

			initViewPager();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent(); // 缓存的rootView需要判断是否已经被加过parent，
		if (parent != null) { // 如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
			parent.removeView(rootView);
		}

		return rootView;
	}

}
