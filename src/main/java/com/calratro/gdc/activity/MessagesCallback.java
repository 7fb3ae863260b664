package com.calratro.gdc.activity;

import com.alibaba.fastjson.JSONObject;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.IndexNotifies;

import java.util.Collections;
import java.util.List;

/**
 * 通告列表查询回调：显示通告，并记下最新一条供首页判断是否有新通告
 */
class MessagesCallback implements TaskCallback {
    final MessagesActivity activity;

    MessagesCallback(MessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.swipeLayout.setRefreshing(false);
    }

    @Override
    public void onResult(ResData resData) {
        if (resData.getResultCode() != 0) {
            activity.showToast(resData.getResultMessage());
            return;
        }
        List<IndexNotifies> list = activity.parseJsonArray(resData.getData(), IndexNotifies.class);
        if (list != null && list.size() > 0) {
            Collections.sort(list);
            activity.adapter.clearAndAppendData(list);
            // 已看过最新通告，NoticeQueryCallback 以它为准判断新通告
            activity.getPrefs().saveString("key_cache_index_notifies", JSONObject.toJSONString(list.get(0)));
            activity.getPrefs().saveBoolean("key_cache_notice_hasnew", false);
        } else {
            activity.adapter.clearDatas();
            activity.showToast("暂时没有查询到记录，请稍后重试");
        }
    }
}
