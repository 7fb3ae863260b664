/*
 * Loads the two warning groups into the fragment's expandable list from a batch request. onStart
 * clears the adapter, and each onItemResult parses one response and posts an AppendNotifiesTask to
 * the UI thread. That task appends a labelled group chosen by the response's position. onComplete
 * expands every group if any child exists, and onFinished stops the refresh animation 500 ms
 * later.
 */
package com.calratro.gdc.fragment.fire.electrical.device;

import android.os.Handler;

import com.calratro.gdc.network.BatchCallback;
import com.calratro.gdc.vo.LabeledList;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;

import java.util.List;

/**
 * 安全隐患数据加载回调
 */
class WarningLoadCallback implements BatchCallback {

    /**
     * 类作用域环境变量
     */
    final Fragment_Device_Warning4ElectricalFire fragment;

    /**
     * 构造方法
     *
     * @param fragment
     */
    WarningLoadCallback(Fragment_Device_Warning4ElectricalFire fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.adapter.clearDatas();
    }

    @Override
    public void onItemResult(ResData resData) {
        // A nonzero result code leaves notifies null, and a group is still appended with that null
        // list.
        List<Notifies> notifies = null;
        if (resData.getResultCode() == 0) {
            notifies = fragment.parseJsonList(resData.getData(), Notifies.class);
        }
        // Adapter changes are posted to the UI thread. Groups are appended in the order these
        // posts run, not sorted by position.
        fragment.getActivity().runOnUiThread(new AppendNotifiesTask(resData.getPosition(), notifies));
    }

    @Override
    public void onComplete(ResData[] resDatas) {

        // Groups are expanded only when at least one group has children; otherwise they stay
        // collapsed.
        if (fragment.adapter.getAllChildrenCount() != 0) {
            for (int i = 0; i < fragment.adapter.getGroupCount(); i++) {
                fragment.expandableList.expandGroup(i);
            }
        }
    }

    @Override
    public void onFinished() {
        // 刷新控件停止刷新动画
        new Handler().postDelayed(new WarningStopRefreshTask(this), 500);
    }

    class AppendNotifiesTask implements Runnable {

        int position;
        List<Notifies> notifies;

        public AppendNotifiesTask(int position, List<Notifies> notifies) {
            this.position = position;
            this.notifies = notifies;
        }

        @Override
        public void run() {
            // Position 0 gets the 待检修 label, and every other position gets 待保养.
            if (position == 0) {
                fragment.adapter.appendData(new LabeledList("待检修", notifies));
            } else {
                fragment.adapter.appendData(new LabeledList("待保养", notifies));
            }
        }
    }
}
