/*
 * Opens the archives grid screen for a tapped ledger row, passing the device id, the device name
 * as the title and the INITAPP archives type as intent extras.
 */
package com.calratro.gdc.activity.deviceinspect;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calratro.gdc.activity.alarm.DeviceArchivesGridActivity;
import com.calratro.gdc.vo.ArchivesType;
import com.calratro.gdc.vo.commuData.DeviceVO;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    private final DeviceLedgerActivity activity;

    DeviceItemClickListener(DeviceLedgerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item at the tapped position is cast to DeviceVO, and a null item starts
        // nothing.
        DeviceVO device = (DeviceVO) parent.getItemAtPosition(position);
        if (device != null) {
            Intent i = new Intent(activity, DeviceArchivesGridActivity.class);
            // The id is stored as a String extra, so the receiving screen has to read it as a
            // string.
            i.putExtra("extra_data", String.valueOf(device.getId()));
            i.putExtra("key_title", device.getDevice_name());
            i.putExtra("extra_archivestype", ArchivesType.INITAPP.getTypeInt());
            activity.startActivity(i);
        }
    }
}
