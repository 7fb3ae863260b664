package com.calratro.gdc.fragment.power;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.calratro.gdc.R;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.fragment.power.electric.Fragment_Electric_State;
import com.calratro.gdc.fragment.power.electric.Fragment_Electric_Statistics;

/**
 * 电能管理：负荷监测与能耗统计两页
 */
public class Fragment_Electric extends BaseFragment {
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_power_electric, container, false);
			ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
			viewPager.setAdapter(new FragmentPagerItemAdapter(getChildFragmentManager(), FragmentPagerItems.with(getActivity())
					.add(R.string.tab_menu_power_electric_state, Fragment_Electric_State.class)
					.add(R.string.tab_menu_power_electric_statistics, Fragment_Electric_Statistics.class)
					.create()));
			((SmartTabLayout) rootView.findViewById(R.id.tabLayout)).setViewPager(viewPager);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent(); // 缓存的rootView已有parent时先移除
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
}
