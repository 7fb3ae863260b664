/*
 * Receives the device-detail response for Fragment_Device_Detail_Base and writes the result into
 * that fragment's views. A nonzero result code shows the server message as a toast. A zero code
 * parses the data into a DeviceDetailVo and switches between the empty-state view and the data
 * view.
 */
package com.calratro.gdc.fragment.devicedetail;

import android.view.View;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.DeviceDetailVo;

class BaseDetailCallback implements TaskCallback {
    final Fragment_Device_Detail_Base fragment;

    BaseDetailCallback(Fragment_Device_Detail_Base fragment) {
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
            DeviceDetailVo detail = (DeviceDetailVo) fragment.parseJsonObject(res.getData(), DeviceDetailVo.class);
            // A parse that yields null counts as no data, so the empty-state view replaces the
            // detail panel.
            if (detail == null) {
                fragment.noDataView.setVisibility(View.VISIBLE);
                fragment.dataView.setVisibility(View.GONE);
            } else {
                fragment.noDataView.setVisibility(View.GONE);
                fragment.dataView.setVisibility(View.VISIBLE);
                fragment.showDetail(detail);
            }
        }
    }
}
