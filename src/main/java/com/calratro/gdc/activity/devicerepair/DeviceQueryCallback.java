/*
 * Handles the device lookup that NFCDeviceRepairActivity makes for a scanned card. Result code -7,
 * or a successful response whose parsed device is null or has no id, shows a prompt whose confirm
 * button opens the binding screen. Any other non-zero code shows the server message as a toast. A
 * device that has an id is passed to showDeviceInfo. onFinished hides the progress indicator.
 */
package com.calratro.gdc.activity.devicerepair;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.DeviceDetailVo;

/**
 * 回调函数
 */
class DeviceQueryCallback implements TaskCallback {

    final NFCDeviceRepairActivity activity;

    DeviceQueryCallback(NFCDeviceRepairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.dismissProgress();
    }

    @Override
    public void onResult(ResData resData) {
        if (resData.getResultCode() == -7) {
            // 该卡未绑定设备
            activity.showButtonDialog(
                    "设备信息",
                    "该卡未绑定设备，请先进行设备-卡绑定操作。",
                    "绑定",
                    new BindPromptClickListener(this));
        } else if (resData.getResultCode() != 0) {
            activity.showToast(resData.getResultMessage());
        } else {
            DeviceDetailVo deviceDetail = activity.parseJsonObject(resData.getData(), DeviceDetailVo.class);
            if (deviceDetail == null || deviceDetail.getId() == null) {
                // 该卡未绑定设备
                activity.showButtonDialog(
                        "设备信息",
                        "该卡未绑定设备，请先进行设备-卡绑定操作。",
                        "绑定",
                        new UnboundPromptClickListener(this));
            } else {
                // 该卡已经绑定设备
                activity.showDeviceInfo(deviceDetail);
            }
        }
    }
}
