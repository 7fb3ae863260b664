/*
 * Fills the message screen's adapter from a message query result and stops the pull-to-refresh
 * spinner when the request finishes.
 */
package com.calratro.gdc.activity;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;

import java.util.Collections;
import java.util.List;

/**
 * 消息查询回调
 */
class MessageListCallback implements TaskCallback {

    final MessageShowActivity activity;

    MessageListCallback(MessageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResData resData) {
        if (resData.getResultCode() == 0) {
            List list = resData.getTransSparams();
            if (list != null && list.size() > 0) {
                // Sorting uses the items' natural order, so the element type must be Comparable.
                Collections.sort(list);
                activity.messageAdapter.clearAndAppendData(list);
            } else {
                activity.messageAdapter.clearDatas();
                activity.showToast("暂时没有查询到记录，请稍后重试");
            }
        } else {
            // Only code 10000 also empties the list; other errors keep the shown messages and just
            // toast the server's message.
            if(resData.getResultCode() == 10000)
                activity.messageAdapter.clearDatas();
            activity.showToast(resData.getResultMessage());
        }
    }

    @Override
    public void onFinished() {
        activity.swipeLayout.setRefreshing(false);
    }

}
