/*
 * Runs when the adapter reports loaded devices. The letter side bar and the floating section
 * header are shown only for a non-empty list. The header then shows the first device's sort-key
 * initial; for an empty or null list both stay hidden.
 */
package com.calratro.gdc.fragment.supplydistribution.device;

import android.view.View;

import com.calratro.gdc.adapter.DevicesCallback;
import com.calratro.gdc.vo.commuData.DeviceVO;

import java.util.List;
import java.util.Locale;

class DeviceSectionListener implements DevicesCallback {

    final Fragment_Device_List listFragment;

    DeviceSectionListener(Fragment_Device_List listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onDevicesLoaded(List<DeviceVO> devices) {
        if (devices == null || devices.size() == 0) {
            // 设置 隐藏
            // 右边的
            listFragment.sideBar.setVisibility(View.GONE);
            listFragment.catalogText.setVisibility(View.GONE);
        } else {
            listFragment.sideBar.setVisibility(View.VISIBLE);
            // 显示 悬浮 标题
            listFragment.catalogText.setVisibility(View.VISIBLE);
            // Example: a first sort key "b" shows "B". An empty sort key would make substring(0,
            // 1) throw.
            listFragment.catalogText.setText(devices.get(0)
                    .getSortKey().substring(0, 1).toUpperCase(Locale.CHINA));
        }
    }
}
