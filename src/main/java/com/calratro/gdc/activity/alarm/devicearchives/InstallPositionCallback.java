package com.calratro.gdc.activity.alarm.devicearchives;

import com.android.third.util.StringUtils;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;

/**
 * 安装位置经纬度回调处理
 */
class InstallPositionCallback implements TaskCallback {

    final InstallPositionActivityV1 activity;

    InstallPositionCallback(InstallPositionActivityV1 activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onResult(ResData res) {
        if (res.getResultCode() != 0) {
            // Code -7 fails silently. Any other error shows the server message.
            if (res.getResultCode() != -7) {
                activity.showToast(res.getResultMessage());
            }
        } else {
            // Only non-blank data containing a comma reaches markTarget, as a
            // comma-separated position. Anything else leaves the view as it was.
            if (StringUtils.isNotBlank(res.getData()) && res.getData().contains(",")) {
                activity.markTarget(res.getData());
            }
        }
    }
}
