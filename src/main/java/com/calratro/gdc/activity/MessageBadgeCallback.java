/*
 * Uses the message-group list from the server to decide whether to broadcast
 * com.calratro.gdc.index.notice.hidden, which it sends only when no group has unread messages.
 */
package com.calratro.gdc.activity;

import android.content.Intent;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.MessageGroupVo;

import java.util.List;

/**
 * 查看消息
 */
class MessageBadgeCallback implements TaskCallback {
    final SettingsActivity activity;

    MessageBadgeCallback(SettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFinished() {
    }
    @Override
    public void onResult(ResData data) {
        // Non-zero result codes send nothing, so a failed request leaves whatever the broadcast
        // controls as it was.
        if (data.getResultCode() == 0) {
            List<MessageGroupVo> list = (List<MessageGroupVo>) data.getTransSparams();
            if (list != null && list.size() > 0) {
                boolean hasUnread = false;
                for (MessageGroupVo _vo : list) {
                    // One group with a count above zero is enough to skip the broadcast, so the
                    // loop stops at the first one. Example: counts 0, 0, 3 send nothing; counts 0,
                    // 0 send the broadcast.
                    if (_vo.getNum() > 0) {
                        hasUnread = true;
                        break;
                    }
                }
                if (!hasUnread) {
                    activity.sendBroadcast(new Intent("com.calratro.gdc.index.notice.hidden"));
                }
            }else{
                // A null or empty list also counts as nothing unread.
                activity.sendBroadcast(new Intent("com.calratro.gdc.index.notice.hidden"));
            }
        }
    }
}
