/*
 * Fills MessagesGroupActivity's list from a server reply; onFinished clears the swipe layout's
 * refreshing state in every case.
 */
package com.calratro.gdc.activity;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;

import java.util.List;

/**
 * 服务器数据更新回调
 */
class MessagesGroupCallback implements TaskCallback {
    final MessagesGroupActivity activity;

    MessagesGroupCallback(MessagesGroupActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFinished() {
        activity.swipeLayout.setRefreshing(false);
    }
    @Override
    public void onResult(ResData data) {
        if (data.getResultCode() != 0) {
            // Code 10000 empties the list before the toast; other error codes keep the old rows on
            // screen.
            if(data.getResultCode() == 10000){
                activity.adapter.clearDatas();
            }
            activity.showToast(data.getResultMessage());
        } else {
            List list = data.getTransSparams();
            // A successful but empty reply also clears the list, so no stale rows stay after a
            // successful refresh.
            if (list != null && list.size()>0) {
                activity.adapter.clearAndAppendData(list);
            } else {
                activity.adapter.clearDatas();
                activity.showToast("暂时没有查询到记录，请稍后重试");
            }
        }
    }
}
