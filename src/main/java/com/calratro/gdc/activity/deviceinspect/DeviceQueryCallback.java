/*
 * Handles the device ledger query. On success it parses DeviceVO objects, gives them sort keys,
 * builds the side bar's letter index and fills the adapter. A failure or an empty result shows a
 * toast, and an empty result also hides the index and the title. When the request ends, the
 * refresh animation is stopped half a second later.
 */
package com.calratro.gdc.activity.deviceinspect;

import android.os.Handler;
import android.view.View;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.DeviceVO;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 查询设备台账的回调
 */
class DeviceQueryCallback implements TaskCallback {
    final DeviceLedgerActivity activity;

    DeviceQueryCallback(DeviceLedgerActivity activity) {
        this.activity = activity;
    }

    /**
     * The Handler is bound to the calling thread's Looper, so onFinished has to run on a thread
     * that has one, such as the main thread.
     */
    @Override
    public void onFinished() {
        //停止刷新动画
        new Handler().postDelayed(new RefreshStopRunnable(this), 500);
    }

    @Override
    public void onResult(ResData res) {
        if (res.getResultCode() != 0) {
            //请求失败
            activity.showToast(res.getResultMessage());
        } else {
            activity.devices = activity.parseJsonArray(res.getData(), DeviceVO.class);
            ArrayList<String> alphaList;
            // A null or empty parse result clears the adapter and hides the side bar and the
            // title. The same check runs again on the list that buildSortKeys returns.
            if (activity.devices == null || activity.devices.size() == 0) {
                activity.showToast("暂时没有查询到记录，请稍后重试");
                activity.adapter.clearDatas();
                activity.sideBar.setVisibility(View.GONE);
                activity.catalogTitle.setVisibility(View.GONE);
            } else {
                //为设备创建排序KEY
                activity.devices = activity.buildSortKeys(activity.devices);
                if (activity.devices == null || activity.devices.size() == 0) {
                    activity.showToast("暂时没有查询到记录，请稍后重试");
                    activity.adapter.clearDatas();
                    activity.sideBar.setVisibility(View.GONE);
                    activity.catalogTitle.setVisibility(View.GONE);
                } else {
                    alphaList = new ArrayList<>();
                    //0-9用数字直接进行标示
                    for (int i = 0; i < 10; i++) {
                        if (!alphaList.contains(String.valueOf(i))) {
                            alphaList.add(String.valueOf(i));
                        }
                    }
                    //其余使用排序KEY的首字母作为标示
                    String firstCharacter;
                    for (DeviceVO device : activity.devices) {
                        firstCharacter = device.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA);
                        // Other first characters are added in the order they first appear and '#'
                        // is skipped. Example: keys "b…", "a…", "3…" give 0–9, B, A, then #.
                        if (!"#".equals(firstCharacter) && !alphaList.contains(firstCharacter)) {
                            alphaList.add(firstCharacter);
                        }
                    }
                    //末尾加入#号标示
                    alphaList.add("#");

                    activity.catalogTitle.setVisibility(View.VISIBLE);
                    activity.sideBar.setVisibility(View.VISIBLE);
                    activity.sideBar.setLetters(alphaList.toArray(new String[alphaList.size()]));
                    activity.adapter.clearAndAppendData(activity.devices);

                    activity.openNfcSettings();
                }
            }
        }
    }
}
