/*
 * Opens the device archive grid for a tapped row. The row's DeviceVO supplies the id, the device
 * name and the DEVICE archive type code, which go to DeviceArchivesGridActivity as extras.
 */
package com.calratro.gdc.fragment.supplydistribution.device;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calratro.gdc.activity.alarm.DeviceArchivesGridActivity;
import com.calratro.gdc.vo.ArchivesType;
import com.calratro.gdc.vo.commuData.DeviceVO;

/**
 * 列表项点击事件监听器
 */
class DeviceClickListener implements AdapterView.OnItemClickListener {
	
	final Fragment_Device_List listFragment;
	
	DeviceClickListener(Fragment_Device_List listFragment) {
		this.listFragment = listFragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DeviceVO deviceVO = (DeviceVO) parent.getItemAtPosition(position);
		// Rows that give no DeviceVO are ignored, so nothing is launched for them.
		if (deviceVO != null) {
		    Intent intent = new Intent(listFragment.getActivity(), DeviceArchivesGridActivity.class);
		    // The id is sent as a string under extra_data, not as a long.
		    intent.putExtra("extra_data", String.valueOf(deviceVO.getId()));
			intent.putExtra("key_title", deviceVO.getDevice_name());
		    intent.putExtra("extra_archivestype", ArchivesType.DEVICE.getTypeInt());
		    listFragment.startActivity(intent); 
		}
	}
}
