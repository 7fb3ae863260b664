/*
 * Handles the lookup of the device bound to a scanned card on the ledger screen. A bound device
 * opens the archives grid in DEVICEPATROL mode, keyed by the card UID. Result code -7, or a
 * success without a device id, offers a dialog to bind the card. Other nonzero codes toast the
 * server message, and progress is dismissed when the request ends.
 */
package com.calratro.gdc.activity.deviceinspect;

import android.content.Intent;
import android.util.Log;

import com.calratro.gdc.activity.alarm.DeviceArchivesGridActivity;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ArchivesType;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.DeviceDetailVo;

/**
 * @title 台账：查询卡绑定设备的回调方法
 */
class LedgerDeviceDetailCallback implements TaskCallback {
    final DeviceLedgerActivity activity;

    LedgerDeviceDetailCallback(DeviceLedgerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.dismissProgress();
    }

    @Override
    public void onResult(ResData res) {
        Log.e("ledger",res.toString());
        if (res.getResultCode() == -7) { //没绑定设备
            activity.showButtonDialog("设备信息", "该卡未绑定设备，请先进行设备-卡绑定操作。", "绑定", new LedgerBindClickListener(this));

        } else if (res.getResultCode() != 0) {
            activity.showToast(res.getResultMessage());
        } else {
            DeviceDetailVo vo = activity.parseJsonObject(res.getData(), DeviceDetailVo.class);
            // A null parse result or a null id is handled the same way as an unbound card.
            if (vo != null && vo.getId()!=null) {
                Intent i = new Intent(activity, DeviceArchivesGridActivity.class);
                // The card UID is passed as extra_data here, not the device id.
                i.putExtra("extra_data", activity.getCardUid());
                i.putExtra("extra_archivestype", ArchivesType.DEVICEPATROL.getTypeInt());
                activity.startActivity(i);
            } else {
                activity.showButtonDialog("设备信息", "该卡未绑定设备，请先进行设备-卡绑定操作。", "绑定", new LedgerBindDialogClickListener(this));
            }
        }
    }
}
