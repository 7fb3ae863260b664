/*
 * Builds a two-tab pager with a monitor tab and an alarm tab as child fragments of this one. The
 * view is inflated and wired once, then reused. On that first pass a SafeAlarmRefresher is added
 * when the host activity is a BaseTabActivity, so resuming the tab reloads the alarm page.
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
import com.calratro.gdc.fragment.fire.power.safe.Fragment_Alarm4FirePower;
import com.calratro.gdc.fragment.fire.power.safe.Fragment_Safe_Monitor4FirePower;

/**
 * 用电安全
 */
public class Fragment_Safe4FirePower extends BaseFragment {
	private View rootView;// 缓存Fragment view
	private SmartTabLayout tabLayout;
	private ViewPager viewPager;
	private FragmentManager fragmentManager;//注意v4包下的
	/**
	 * This is package-private for SafeAlarmRefresher, which casts page 1 to the alarm fragment, so
	 * the tab order below must stay as it is.
	 */
	FragmentPagerItemAdapter pagerAdapter;



	private void initViews() {
		// The child manager makes the pages nested inside this fragment rather than the activity.
		fragmentManager = getChildFragmentManager();
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		tabLayout = (SmartTabLayout) rootView.findViewById(R.id.tabLayout);
	}


	private void initViewPager() {
		//注意添加顺序
		pagerAdapter = new FragmentPagerItemAdapter(
				fragmentManager,
				FragmentPagerItems.with(getActivity())
						.add(R.string.tab_menu_safe_monitor, Fragment_Safe_Monitor4FirePower.class)
						.add(R.string.tab_menu_safe_warning, Fragment_Alarm4FirePower.class)
						.create());
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setViewPager(viewPager);
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_safe, container, false);
			initViews();
			FragmentActivity activity = getActivity();
			if(activity instanceof BaseTabActivity){
				((BaseTabActivity)activity).addResumeListener(new SafeAlarmRefresher(this));
			}
			initViewPager();
		}
		// Detaching is needed when the cached view is still attached to a container from an
		// earlier pass, because adding a view that already has a parent throws.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);// 每次进Fragment都会调用此方法，remove rootView，让Fragment和被remove的rootView脱离
		}
		return rootView;
	}
}
