/*
 * Handles taps on the video grid: only the add tile responds, with a "not yet available" toast,
 * and other items do nothing.
 */
package com.calratro.gdc.activity.devicefeedback.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calratro.gdc.activity.devicefeedback.fragment.vo.MultiMediaVo;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final VideoFragment fragment;

    VideoItemClickListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is resolved through the adapter into a MultiMediaVo.
        MultiMediaVo multiMediaVo = (MultiMediaVo) parent.getItemAtPosition(position);
        if (multiMediaVo != null) {
            if (multiMediaVo.getId() == MultiMediaVo.ADD_ID) {
                fragment.showToast("暂未开通");
            }
        }
    }
}
