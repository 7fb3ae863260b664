/*
 * Decides whether the newest notice is unseen by comparing it with the notice cached in
 * preferences, then shows the badge and saves key_cache_notice_hasnew to match. Only a zero result
 * code is acted on.
 */
package com.calratro.gdc.activity;

import android.view.View;

import com.android.third.util.StringUtils;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.DateUtils;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.IndexNotifies;
import com.calratro.gdc.vo.commuData.Notifies;

import java.util.Collections;
import java.util.List;

/**
 * 查询最新消息回调
 */
class NoticeQueryCallback implements TaskCallback {

    final MainActivity activity;

    NoticeQueryCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResData resData) {
        if (resData.getResultCode() == 0) {
            String notifiesStr = resData.getData();
            List<IndexNotifies> notifiesList = activity.parseJsonArray(notifiesStr, IndexNotifies.class);
            if (notifiesList != null && notifiesList.size() > 0) {
                // After the natural-order sort, element 0 is taken as the notice to compare.
                Collections.sort(notifiesList);
                IndexNotifies indexNotifies = notifiesList.get(0);
                String notifyStr = activity.getPrefs().getString("key_cache_index_notifies", "");
                if (StringUtils.isNotBlank(notifyStr)) {
                    Notifies notify = activity.parseJsonObject(notifyStr, Notifies.class);
                    if (notify != null) {
                        // A positive value from getMillisBetween with the cached time first and
                        // the newest time second marks the notice as new.
                        long millis = DateUtils.getMillisBetween(notify.getTime(), indexNotifies.getTime());
                        if (millis > 0) {
                            activity.messageBadge.setVisibility(View.VISIBLE);
                            activity.getPrefs().saveBoolean("key_cache_notice_hasnew", true);
                        } else {
                            // When nothing is new only the flag is cleared; the badge's visibility
                            // is left as it was.
                            activity.getPrefs().saveBoolean("key_cache_notice_hasnew", false);
                        }
                    } else {
                        // A cached string that parses to null is treated as a new notice.
                        activity.messageBadge.setVisibility(View.VISIBLE);
                        activity.getPrefs().saveBoolean("key_cache_notice_hasnew", true);
                    }
                } else {
                    // No cached notice at all also counts as new, so the first fetch shows the
                    // badge.
                    activity.messageBadge.setVisibility(View.VISIBLE);
                    activity.getPrefs().saveBoolean("key_cache_notice_hasnew", true);
                }
            } else {
                // A null or empty list clears the flag without touching the badge.
                activity.getPrefs().saveBoolean("key_cache_notice_hasnew", false);
            }
        }
    }

    @Override
    public void onFinished() {
    }

}
