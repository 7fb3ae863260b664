package com.calratro.gdc.fragment.power;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calratro.gdc.R;
import com.calratro.gdc.fragment.base.BaseFragment;

/**
 * 燃气管理：模块暂未开通
 */
public class Fragment_Gas extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_power_not_open, container, false);
	}
}
