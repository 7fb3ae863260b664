/*
 * Opens the device archives grid screen for the tapped row of the fire-power device list. It
 * passes the device id as a string, the device name as the title and the device archives type
 * code.
 */
package com.calratro.gdc.fragment.fire.power.device;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calratro.gdc.activity.alarm.DeviceArchivesGridActivity;
import com.calratro.gdc.vo.ArchivesType;
import com.calratro.gdc.vo.commuData.DeviceVO;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    final Fragment_Device4FirePower_List fragment;
    
    DeviceItemClickListener(Fragment_Device4FirePower_List fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter bound to the list; a null item is ignored, so tapping a
        // row without data starts nothing.
        DeviceVO vo = (DeviceVO) parent.getItemAtPosition(position);
        if (vo != null) {
            Intent intent = new Intent(fragment.getActivity(), DeviceArchivesGridActivity.class);
            intent.putExtra("extra_data", String.valueOf(vo.getId()));
            intent.putExtra("key_title", vo.getDevice_name());
            intent.putExtra("extra_archivestype", ArchivesType.DEVICE.getTypeInt());
            fragment.startActivity(intent);
        }
    }

}
