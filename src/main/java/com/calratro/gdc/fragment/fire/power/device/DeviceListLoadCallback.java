/*
 * Turns the device-list response into the fire-power device list. A nonzero result code only shows
 * the server message. An empty result clears the adapter and hides the index bar and catalog
 * header. Otherwise the devices get sort keys and are sorted with the fragment's comparator. An
 * index letter array is then built for the side bar. The sorted list is stored in the fragment's
 * devices field, which FireDeviceScrollListener reads. onFinished adjusts the content margin and
 * ends the refresh animation through StopRefreshRunnable.
 */
package com.calratro.gdc.fragment.fire.power.device;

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

class DeviceListLoadCallback implements TaskCallback {

    /**
     * Package-private so that StopRefreshRunnable can reach the fragment's swipe layout through
     * this callback.
     */
    final Fragment_Device4FirePower_List fragment;

    DeviceListLoadCallback(Fragment_Device4FirePower_List fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinished() {
        this.fragment.adjustContentMargin();
        // 延迟500毫秒后停止刷新动画
        new Handler().postDelayed(new StopRefreshRunnable(this), 500);
    }

    @Override
    public void onResult(ResData rd) {
        if (rd.getResultCode() != 0) {
            fragment.showToast(rd.getResultMessage());
            return;
        }
        // A null result from parsing is handled by the same branch as an empty list.
        fragment.devices = fragment.parseJsonList(rd.getData(), DeviceVO.class);
        if (fragment.devices == null || fragment.devices.size() == 0) {
            fragment.showToast("暂时没有查询到记录，请稍后重试");
            fragment.adapter.clearDatas();
            fragment.sideBar.setVisibility(View.GONE);
            fragment.catalogView.setVisibility(View.GONE);
            return;
        }
        // The list is checked again because assignSortKeys replaces it, and its result may be null
        // or empty.
        fragment.devices = fragment.assignSortKeys(fragment.devices);
        if (fragment.devices == null || fragment.devices.size() == 0) {
            fragment.showToast("暂时没有查询到记录，请稍后重试");
            fragment.adapter.clearDatas();
            fragment.sideBar.setVisibility(View.GONE);
            fragment.catalogView.setVisibility(View.GONE);
            return;
        }
        // The letter scan below relies on this order to list letters by first appearance.
        Collections.sort(fragment.devices, fragment.textHelper);
        // Digits 0 to 9 always come first, then each first letter in order of first appearance in
        // the sorted list, then "#". For example, keys "b1", "a2", "b3" give 0…9, A, B, #.
        List<String> lettersTemp = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            if (!lettersTemp.contains(String.valueOf(i))) {
                lettersTemp.add(String.valueOf(i));
            }
        }

        for (DeviceVO device : fragment.devices) {
            // Each sort key must be non-empty, because substring(0, 1) throws on an empty string.
            String matherStr = device.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA);
            // "#" is skipped here so that it appears only once, at the end of the array.
            if (!"#".equals(matherStr) && !lettersTemp.contains(matherStr)) {
                lettersTemp.add(matherStr);
            }
        }
        lettersTemp.add("#");// 默认增加一个"#"标记

        fragment.catalogView.setVisibility(View.VISIBLE);
        fragment.sideBar.setVisibility(View.VISIBLE);

        String[] letters = lettersTemp.toArray(new String[lettersTemp.size()]);
        fragment.sideBar.setLetters(letters);
        fragment.adapter.clearAndAppendData(fragment.devices);
        fragment.resetScrollListener();
        // Any text left in the filter box is applied again, so a reload keeps the user's current
        // search.
        String filterStr = fragment.filterEdit.getText().toString().trim();
        if (StringUtils.isNotBlank(filterStr)) {
            fragment.filterDevices(filterStr);
        }
    }
}
