/*
 * Loads the device video list for VideoSurveillanceGroupActivity from a server reply. It parses
 * the data into DeviceVideoVo items, drops any without a video URL and hands the rest to
 * menuAdapter, while onFinished stops the refresh indicator.
 */
package com.calratro.gdc.activity;

import com.android.third.util.StringUtils;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.DeviceVideoVo;

import java.util.Iterator;
import java.util.List;

/**
 * 服务器数据更新回调
 */
class VideoGroupCallback implements TaskCallback {
    final VideoSurveillanceGroupActivity activity;

    VideoGroupCallback(VideoSurveillanceGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.swipeLayout.setRefreshing(false);
    }

    @Override
    public void onResult(ResData data) {
        if (data.getResultCode() != 0) {
            activity.showToast(data.getResultMessage());
        } else {
            List<DeviceVideoVo> list = activity.parseJsonArray(data.getData(), DeviceVideoVo.class);
            // A null or empty parse leaves the adapter's old rows in place and only shows a toast.
            if (list == null || list.size() == 0) {
                activity.showToast("暂时没有查询到记录，请稍后重试");
            } else {
                // Iterator.remove is used because removing from the list inside a for-each loop
                // can throw ConcurrentModificationException.
                for (Iterator<DeviceVideoVo> it = list.iterator(); it.hasNext(); ) {
                    DeviceVideoVo vo = it.next();
                    if (StringUtils.isBlank(vo.getVideoUrl())) {
                        it.remove();
                    }
                }
                // If every item had a blank URL, the adapter gets an empty list and no toast is
                // shown.
                activity.menuAdapter.clearAndAppendData(list);
            }
        }
    }
}
