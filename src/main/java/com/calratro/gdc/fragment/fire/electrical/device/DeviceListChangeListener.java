/*
 * Shows the alphabet side bar and the catalog header when the adapter reports a non-empty device
 * list, and hides both for a null or empty one.
 */
package com.calratro.gdc.fragment.fire.electrical.device;

import android.view.View;

import com.calratro.gdc.adapter.DevicesCallback;
import com.calratro.gdc.vo.commuData.DeviceVO;

import java.util.List;
import java.util.Locale;

class DeviceListChangeListener implements DevicesCallback {
    final Fragment_Device4ElectricalFire_List fragment;

    DeviceListChangeListener(Fragment_Device4ElectricalFire_List f) {
        fragment = f;
    }

    @Override
    public void onDevicesLoaded(List<DeviceVO> data) {
        if (null != data && data.size() != 0) {
            fragment.sideBar.setVisibility(View.VISIBLE);
            fragment.catalogView.setVisibility(View.VISIBLE);
            // The header starts at the first device's section, the upper-cased first character of
            // its sort key, e.g. "k" is shown as "K".
            fragment.catalogView.setText(data.get(0).getSortKey().substring(0,1).toUpperCase(Locale.CHINA));
        } else {
            fragment.sideBar.setVisibility(View.GONE);
            fragment.catalogView.setVisibility(View.GONE);
        }
    }
}
