/*
 * Handles the NFC screen's lookup of the device bound to a card. A parsed device with an id is
 * shown in a device dialog. Result code -7, or a success without a device id, offers a binding
 * dialog. Other nonzero codes toast the server message, and progress is dismissed when the request
 * ends.
 */
package com.calratro.gdc.activity.deviceinspect;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.DeviceDetailVo;

//NFC关联设备回调方法
class NfcDeviceDetailCallback implements TaskCallback {
    final NFCInspectActivity activity;

    NfcDeviceDetailCallback(NFCInspectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.dismissProgress();
    }

    @Override
    public void onResult(ResData res) {
        if (res.getResultCode() == -7) { //没绑定设备
            //NFC关联设备操作，检测到该卡未绑定设备时弹窗
            activity.showButtonDialog("设备信息", "该卡未绑定设备，请先进行设备-卡绑定操作。", "绑定", new NfcBindClickListener(this));

        } else if (res.getResultCode() != 0) {
            activity.showToast(res.getResultMessage());
        } else {
            // A null parse result or a null id falls through to the binding dialog.
            DeviceDetailVo vo = activity.parseJsonObject(res.getData(), DeviceDetailVo.class);
            if (vo != null && vo.getId()!=null) {
                activity.showDeviceDialog(vo);
            } else {
                //NFC关联设备操作，检测到该卡未绑定设备时弹窗
                activity.showButtonDialog("设备信息", "该卡未绑定设备，请先进行设备-卡绑定操作。", "绑定", new NfcBindDialogClickListener(this));
            }
        }
    }
}
