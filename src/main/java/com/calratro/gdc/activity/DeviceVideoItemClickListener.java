/*
 * Opens the video screen for a tapped row in the device video list, passing only that device's
 * video URL as extra_data.
 */
package com.calratro.gdc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calratro.gdc.vo.commuData.DeviceVideoVo;

/**
 * 调用webview加载页面
 */
class DeviceVideoItemClickListener implements AdapterView.OnItemClickListener {
    final VideoSurveillanceGroupActivity activity;

    DeviceVideoItemClickListener(VideoSurveillanceGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter items are cast to DeviceVideoVo; a null item opens nothing. Lists filled through
        // VideoGroupCallback already have items with blank URLs removed.
        DeviceVideoVo vo = (DeviceVideoVo) parent.getItemAtPosition(position);
        if (vo != null) {
            Intent intent = new Intent(activity.context, VideoSurveillanceActivity.class);
            intent.putExtra("extra_data", vo.getVideoUrl());
            activity.startActivity(intent);
        }
    }
}
