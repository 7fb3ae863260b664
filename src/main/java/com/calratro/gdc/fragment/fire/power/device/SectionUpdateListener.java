/*
 * Shows the letter side bar and catalog header when the adapter reports loaded devices, and hides
 * both for a null or empty list.
 */
package com.calratro.gdc.fragment.fire.power.device;

import android.view.View;

import com.calratro.gdc.adapter.DevicesCallback;
import com.calratro.gdc.vo.commuData.DeviceVO;

import java.util.List;
import java.util.Locale;

class SectionUpdateListener implements DevicesCallback {
    
    final Fragment_Device4FirePower_List fragment;
    
    SectionUpdateListener(Fragment_Device4FirePower_List fragment) {
        this.fragment = fragment; 
    }
    
    @Override
    public void onDevicesLoaded(List<DeviceVO> devices) {
        if (devices == null || devices.size() == 0) {
            fragment.sideBar.setVisibility(View.GONE);
            fragment.catalogView.setVisibility(View.GONE);
        } else {
            fragment.sideBar.setVisibility(View.VISIBLE);
            fragment.catalogView.setVisibility(View.VISIBLE);
            // The header shows the upper-cased first character of the first device's sort key, for
            // example "S", so that key must be non-empty.
            fragment.catalogView.setText(devices.get(0).getSortKey().substring(0, 1).toUpperCase(Locale.CHINA));
        }
    }

}
