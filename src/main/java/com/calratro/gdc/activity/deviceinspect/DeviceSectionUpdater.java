/*
 * Shows the side bar and the catalog title when the adapter reports a non-empty device list, and
 * sets the title to the upper-cased first character of the first device's sort key. A null or
 * empty list hides both.
 */
package com.calratro.gdc.activity.deviceinspect;

import android.view.View;

import com.calratro.gdc.adapter.DevicesCallback;
import com.calratro.gdc.vo.commuData.DeviceVO;

import java.util.List;
import java.util.Locale;

/**
 * 设备列表变化时更新侧边栏及目录标题
 */
class DeviceSectionUpdater implements DevicesCallback{
    private final DeviceLedgerActivity activity;

    DeviceSectionUpdater(DeviceLedgerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDevicesLoaded(List<DeviceVO> devices) {
        if(devices != null && devices.size() != 0){
            activity.sideBar.setVisibility(View.VISIBLE);
            activity.catalogTitle.setVisibility(View.VISIBLE);
            activity.catalogTitle.setText(devices.get(0).getSortKey().substring(0, 1).toUpperCase(Locale.CHINA));
        } else {
            activity.sideBar.setVisibility(View.GONE);
            activity.catalogTitle.setVisibility(View.GONE);
        }
    }
}
