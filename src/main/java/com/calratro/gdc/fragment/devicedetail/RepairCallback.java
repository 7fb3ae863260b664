/*
 * Turns the repair-records response into list content for Fragment_Device_Detail_Repair. A nonzero
 * result code shows the server message as a toast. Otherwise the data is parsed as a list of
 * Notifies: a null or empty list shows the empty-state view, and a non-empty one is handed to the
 * adapter with the list shown.
 */
package com.calratro.gdc.fragment.devicedetail;

import android.view.View;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;

import java.util.List;

class RepairCallback implements TaskCallback {
    final Fragment_Device_Detail_Repair fragment;

    RepairCallback(Fragment_Device_Detail_Repair fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onResult(ResData res) {
        if (res.getResultCode() != 0) {
            fragment.showToast(res.getResultMessage());
        } else {
            List<Notifies> records = fragment.parseJsonList(res.getData(), Notifies.class);
            if (records == null || records.size() == 0) {
                fragment.noDataView.setVisibility(View.VISIBLE);
                fragment.listView.setVisibility(View.GONE);
            } else {
                fragment.noDataView.setVisibility(View.GONE);
                fragment.listView.setVisibility(View.VISIBLE);
                fragment.adapter.clearAndAppendData(records);
            }
        }
    }

}
