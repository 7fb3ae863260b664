/*
 * Updates the new-message badge on the main screen from a message-group query result and saves the
 * same flag in preferences under key_cache_notice_hasnew.
 */
package com.calratro.gdc.activity;

import android.view.View;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.MessageGroupVo;

import java.util.List;

/**
 * 消息分组查询回调
 */
class MessageGroupCallback implements TaskCallback {

    final MainActivity activity;

    MessageGroupCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResData resData) {
        // A non-zero result code leaves both the badge and the saved flag unchanged.
        if (resData.getResultCode() == 0) {
            List<MessageGroupVo> groupList = (List<MessageGroupVo>) resData.getTransSparams();
            if (groupList != null && groupList.size() > 0) {
                boolean hasNew = false;
                // The flag is true as soon as any group has a positive count; for example counts
                // 0, 3, 0 stop at the second group and show the badge.
                for(MessageGroupVo groupVo : groupList) {
                    if(groupVo.getNum() > 0) {
                        hasNew = true;
                        break;
                    }
                }
                if(hasNew) {
                    activity.messageBadge.setVisibility(View.VISIBLE);
                    activity.getPrefs().saveBoolean("key_cache_notice_hasnew", true);
                } else {
                    activity.messageBadge.setVisibility(View.GONE);
                    activity.getPrefs().saveBoolean("key_cache_notice_hasnew", false);
                }
            } else {
                // A null or empty group list clears the badge and the flag, the same as every
                // count being zero.
                activity.messageBadge.setVisibility(View.GONE);
                activity.getPrefs().saveBoolean("key_cache_notice_hasnew", false);
            }
        }
    }

    @Override
    public void onFinished() {
    }

}
