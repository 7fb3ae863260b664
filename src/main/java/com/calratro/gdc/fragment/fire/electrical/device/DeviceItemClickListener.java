/*
 * Opens the archive screen for a tapped device row, passing the device id, its name as the screen
 * title and the device archive type; a row that yields no device does nothing.
 */
package com.calratro.gdc.fragment.fire.electrical.device;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calratro.gdc.activity.alarm.DeviceArchivesGridActivity;
import com.calratro.gdc.vo.ArchivesType;
import com.calratro.gdc.vo.commuData.DeviceVO;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final Fragment_Device4ElectricalFire_List fragment;

    DeviceItemClickListener(Fragment_Device4ElectricalFire_List f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
        DeviceVO device = (DeviceVO) parent.getItemAtPosition(position);
        if (null != device) {
            // 跳转到设备页
            Intent intent = new Intent(fragment.getActivity(), DeviceArchivesGridActivity.class);
            // The id goes out as a String under extra_data, so the receiving screen has to read it
            // as a string, not as a long.
            intent.putExtra("extra_data", String.valueOf(device.getId()));
            intent.putExtra("key_title", device.getDevice_name());
            intent.putExtra("extra_archivestype", ArchivesType.DEVICE.getTypeInt());
            fragment.startActivity(intent);
        }
    }
}
