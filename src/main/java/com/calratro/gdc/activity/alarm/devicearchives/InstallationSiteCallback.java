/*
 * Shows or hides the activity's installation-site label depending on a device-detail response. The
 * label is shown only when the call succeeds, the data parses to a DeviceDetailVo and its
 * installation site is not blank; every other outcome hides it. onFinished does nothing.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.view.View;

import com.android.third.util.StringUtils;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.DeviceDetailVo;

import java.util.Locale;

/**
 * 设备安装位置回调处理
 */
class InstallationSiteCallback implements TaskCallback {

    final InstallPositionActivityV1 activity;

    InstallationSiteCallback(InstallPositionActivityV1 activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onResult(ResData res) {
        if (res.getResultCode() == 0) {
            DeviceDetailVo deviceDetailVo = activity.parseJsonObject(res.getData(), DeviceDetailVo.class);
            // Covers both a parse that yields null and a record whose site is blank or missing.
            if (deviceDetailVo != null && StringUtils.isNotBlank(deviceDetailVo.getInstallationSite())) {
                activity.siteText.setVisibility(View.VISIBLE);
                activity.siteText.setText(String.format(Locale.CHINA, "安装位置：%s", deviceDetailVo.getInstallationSite()));
            } else {
                activity.siteText.setVisibility(View.GONE);
            }
        } else {
            // Any nonzero result code hides the label silently, with no toast.
            activity.siteText.setVisibility(View.GONE);
        }
    }
}
