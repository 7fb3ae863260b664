/*
 * Handles the device-list response for the electrical-fire device fragment by writing the parsed
 * devices into the fragment's shared devices field. It then rebuilds the side index bar, the
 * catalog header and the adapter from that field, or clears them all when nothing usable came
 * back. onFinished adjusts the content margin and posts DeviceStopRefreshTask to stop the refresh
 * animation. After new data is shown, the scroll listener is reset and any keyword still in the
 * search box is applied again as a local filter, so a filtered view stays filtered across
 * refreshes.
 */
package com.calratro.gdc.fragment.fire.electrical.device;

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
 * 显示数据加载回调
 */
class DeviceListLoadCallback implements TaskCallback {

    /**
     * 类作用域环境变量
     */
    final Fragment_Device4ElectricalFire_List fragment;

    /**
     * 构造方法
     *
     * @param fragment
     */
    DeviceListLoadCallback(Fragment_Device4ElectricalFire_List fragment) {
        // The callback reads and writes the fragment's package-visible fields (devices, adapter,
        // sideBar, catalogView, searchEdit) directly, so it has to stay in the fragment's package.
        this.fragment = fragment;
    }

    @Override
    public void onFinished() {
        fragment.adjustContentMargin();
        // 刷新控件停止刷新动画
        new Handler().postDelayed(new DeviceStopRefreshTask(this), 500);
    }

    @Override
    public void onResult(ResData resData) {
        // A nonzero result code only shows the server message; the list, index bar and devices
        // field keep their previous contents.
        if (resData.getResultCode() != 0) {
            fragment.showToast(resData.getResultMessage());
        } else {
            // The devices field is overwritten before it is checked, so on an empty result it
            // holds null or an empty list. StickyHeaderScrollListener tests for exactly that case.
            fragment.devices = fragment.parseJsonList(resData.getData(), DeviceVO.class);
            if (fragment.devices == null || fragment.devices.size() == 0) {
                fragment.showToast("暂时没有查询到记录，请稍后重试");
                fragment.adapter.clearDatas();
                fragment.sideBar.setVisibility(View.GONE);
                fragment.catalogView.setVisibility(View.GONE);
            } else {
                // assignSortKeys can still leave nothing usable, so the same empty handling is
                // repeated here.
                fragment.devices = fragment.assignSortKeys(fragment.devices);
                if (fragment.devices == null || fragment.devices.size() == 0) {
                    fragment.showToast("暂时没有查询到记录，请稍后重试");
                    fragment.adapter.clearDatas();
                    fragment.sideBar.setVisibility(View.GONE);
                    fragment.catalogView.setVisibility(View.GONE);
                }
                // 处理索引排序
                else {
                    // Sorting comes before the index is built, so letters enter indexList in their
                    // order of first appearance in the sorted list.
                    Collections.sort(fragment.devices, fragment.sortComparator);
                    List<String> indexList = new ArrayList<String>();

                    // 先排列数字
                    for (int i = 0; i < 10; i++) {
                        if (!indexList.contains(String.valueOf(i)))
                            indexList.add(String.valueOf(i));
                    }

                    // 排列其它字母
                    for (DeviceVO device : fragment.devices) {
                        // Every sort key must be non-empty here, because substring(0, 1) is taken
                        // without a check. For example, sorted keys "a1", "B2", "#x" give the
                        // index 0…9, A, B, #.
                        String indexValue = device.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA);
                        if (!"#".equals(indexValue) && !indexList.contains(indexValue))
                            indexList.add(indexValue);
                    }

                    // "#" is skipped in the loop and appended once at the end, so it is always the
                    // last letter even when no key starts with it.
                    indexList.add("#");

                    fragment.catalogView.setVisibility(View.VISIBLE);
                    fragment.sideBar.setVisibility(View.VISIBLE);
                    fragment.sideBar.setLetters(indexList.toArray(new String[indexList.size()]));
                    fragment.adapter.clearAndAppendData(fragment.devices);
                    // The scroll listener is reset before the search keyword is reapplied below.
                    fragment.resetScrollListener();
                    // 如果设备搜索框有输入文本数据继续进行本地搜索
                    String keyword = fragment.searchEdit.getText().toString().trim();
                    if (StringUtils.isNotBlank(keyword))
                        fragment.filterData(keyword);
                }
            }
        }
    }

}
