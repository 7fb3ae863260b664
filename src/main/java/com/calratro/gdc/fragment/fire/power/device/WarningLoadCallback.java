/*
 * Loads the warning fragment's grouped list as a batch of requests. onStart clears the adapter.
 * Each item result is parsed and appended on the UI thread as one labeled group: position 0 gets
 * the first label and any other position the second. onComplete expands every group, but only when
 * at least one child exists. onFinished stops the refresh animation after 500 ms.
 */
package com.calratro.gdc.fragment.fire.power.device;

import android.os.Handler;

import com.calratro.gdc.network.BatchCallback;
import com.calratro.gdc.vo.LabeledList;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;

import java.util.List;

class WarningLoadCallback implements BatchCallback {
    final Fragment_Device_Warning4FirePower fragment;

    WarningLoadCallback(Fragment_Device_Warning4FirePower fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        this.fragment.adapter.clearDatas();
    }

    @Override
    public void onItemResult(ResData rd) {
        // On a nonzero result code this stays null, and a group is still appended with a null
        // list.
        List<Notifies> notifies = null;
        if (rd.getResultCode() == 0) {
            notifies = fragment.parseJsonList(rd.getData(), Notifies.class);
        }
        // Groups are appended in the order these runnables run, so each label is chosen from the
        // result's position rather than from list order.
        fragment.getActivity().runOnUiThread(new AppendWarningsRunnable(rd.getPosition(), notifies));
    }

    @Override
    public void onComplete(ResData[] rds) {
        // When all groups are empty nothing is expanded.
        if (fragment.adapter.getAllChildrenCount() != 0) {
            for (int i = 0; i < fragment.adapter.getGroupCount(); i++) {
                fragment.expandableList.expandGroup(i);
            }
        }
    }

    @Override
    public void onFinished() {
        // 延迟500毫秒后停止刷新动画
        new Handler().postDelayed(new StopWarningRefreshRunnable(this), 500);
    }

    /**
     * Carries one result's position and parsed list onto the UI thread.
     */
    class AppendWarningsRunnable implements Runnable {
        List<Notifies> notifies;
        int position;

        public AppendWarningsRunnable(int position, List<Notifies> notifies) {
            this.position = position;
            this.notifies = notifies;
        }

        @Override
        public void run() {
            if (position == 0) {
                fragment.adapter.appendData(new LabeledList("待检修", notifies));
            } else {
                fragment.adapter.appendData(new LabeledList("待保养", notifies));
            }
        }
    }

}
