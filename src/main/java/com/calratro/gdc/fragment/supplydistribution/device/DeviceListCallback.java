/*
 * Handles the device list query for Fragment_Device_List. On success it parses, keys and sorts the
 * devices, builds the side bar's index letters and fills the adapter. It then re-applies any text
 * in the filter box. A non-zero result code only shows the server message; empty data also clears
 * the adapter and hides the index views. onFinished adjusts the content margin and stops the
 * spinner 500 ms later through DeviceListRefreshStop.
 */
package com.calratro.gdc.fragment.supplydistribution.device;

import android.os.Handler;
import android.view.View;

import com.android.third.util.StringUtils;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.DeviceVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 设备列表回调函数
 */
class DeviceListCallback implements TaskCallback {
	
	final Fragment_Device_List listFragment;
	
	DeviceListCallback(Fragment_Device_List listFragment) {
		this.listFragment = listFragment;
	}
	
	@Override
	public void onFinished() {
		listFragment.adjustContentMargin();
		new Handler().postDelayed(new DeviceListRefreshStop(this), 500);
	}

	@Override
	public void onResult(ResData data) {
		if(data.getResultCode() != 0) {
			listFragment.showToast(data.getResultMessage());
		} else {		
			// The fragment's deviceList is replaced here, and the scroll listener reads it. A null
			// or empty parse falls through to the last else branch.
			listFragment.deviceList = listFragment.parseJsonList(data.getData(), DeviceVO.class);
			if(listFragment.deviceList != null && listFragment.deviceList.size() != 0) {
				// assignSortKeys may also return null or an empty list, so the same check is
				// repeated on its result.
				listFragment.deviceList = listFragment.assignSortKeys(listFragment.deviceList);
				if(listFragment.deviceList != null && listFragment.deviceList.size() != 0) {
					// Sorting comes before letters are collected, so the initials appear in the
					// comparator's order of first occurrence.
					Collections.sort(listFragment.deviceList, listFragment.dataHelper);
					// 索引字母：数字0-9、各设备排序键首字母、最后为#
					List<String> keys = new ArrayList<String>();
					// The digits 0 to 9 always head the index, even when no sort key starts with a
					// digit.
					for(int i=0; i<10; i++) {
						if(!keys.contains(String.valueOf(i))) {
							keys.add(String.valueOf(i));
						}
					}
					for(DeviceVO device : listFragment.deviceList) {
						// Each sort key must be non-empty, or substring throws. Example: sorted
						// keys starting b, b, d and # give the letters 0–9, B, D, then one # at
						// the end.
						String key = device.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA);
						if(!"#".equals(key) && !keys.contains(key)) {
							keys.add(key);
						}
					}
					keys.add("#");
					
					listFragment.catalogText.setVisibility(View.VISIBLE);
					listFragment.sideBar.setVisibility(View.VISIBLE);
					listFragment.sideBar.setLetters(keys.toArray(new String[keys.size()]));					
					
					// The full sorted list goes in first. The filter is applied afterwards, so
					// text typed before a refresh still narrows the new data.
					listFragment.adapter.clearAndAppendData(listFragment.deviceList);
					listFragment.resetScrollListener();
					String key = listFragment.filterEdit.getText().toString().trim();
					if(StringUtils.isNotBlank(key)) {
						listFragment.filterDevices(key);
					}
				} else {
					listFragment.showToast("暂时没有查询到记录，请稍后重试");
					listFragment.adapter.clearDatas();
					listFragment.sideBar.setVisibility(View.GONE);
					listFragment.catalogText.setVisibility(View.GONE);
				}
			} else {
				listFragment.showToast("暂时没有查询到记录，请稍后重试");
				listFragment.adapter.clearDatas();
				listFragment.sideBar.setVisibility(View.GONE);
				listFragment.catalogText.setVisibility(View.GONE);
			}
		}
	}
}
