package com.calratro.gdc.notifytimer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.messagecenter.AlarmCenterActivity;
import com.calratro.gdc.notify.task.NotificationTask;
import com.calratro.gdc.vo.FuncCode;
import com.calratro.gdc.vo.commuData.Notifies;

import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

/**
 * Turns change lists into notifications and a count broadcast, one call per function code.
 */
public class ChangeNotifyTask extends NotificationTask {

    public ChangeNotifyTask(Context context, long milis) {
        super(context, milis);

        start();
    }

    private void sendChangeBroadcast(int msgcount, int msgcount_new) {
        Intent intent = new Intent("com.calratro.gdc.service.MessageBroad.Change");
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_msgcount", msgcount);
        bundle.putSerializable("key_msgcount_new", msgcount_new);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * A blank resultString does nothing, not even a zero broadcast. A list that parses to null or
     * empty broadcasts zeros.
     */
    void notifyChanges(FuncCode fc, String resultString) {
        if (StringUtils.isNotBlank(resultString)) {
            List<Notifies> resultBussinessList = parseList(resultString, Notifies.class);
            if (resultBussinessList != null && resultBussinessList.size() != 0) {
                // Index 0 must be the newest. It is saved as the stored ctime, and counting stops
                // at the first item that is not newer.
                Collections.sort(resultBussinessList);

                String key;
                // Fire power and electrical fire share one key. A newer ctime seen in either list
                // therefore suppresses notifications for older items in the other.
                if (fc == FuncCode.FC_ELECTRICAL_FIRE) {
                    key = "key_cache_change_fire_id";
                } else if (fc == FuncCode.FC_FIRE_POWER) {
                    // 消防电源
                    key = "key_cache_change_fire_id";
                } else {
                    key = "key_cache_change_id";
                }
                long lastId = getPrefs().getInt(key, 0L);

                // 未读数量
                int msgcount_new = 0;

                Notifies notification = resultBussinessList.get(0);
                if (notification.getCtime() > lastId) {
                    // This is stored before notifying, so the next poll does not repeat these
                    // items.
                    getPrefs().saveLong(key, notification.getCtime());
                    int index = 0;
                    for (Notifies notify : resultBussinessList) {
                        // At most two notifications are shown per poll.
                        if (index > 1) break;
                        showNotification(key, notify, R.drawable.icon_noti_change, AlarmCenterActivity.class);
                        index++;
                    }

                    for (Notifies notifies : resultBussinessList) {
                        if (notifies.getCtime() > lastId) msgcount_new++;
                        else break;
                    }
                }
                // The total is the full list size. msgcount_new stays 0 when nothing is newer than
                // the stored ctime.
                sendChangeBroadcast(resultBussinessList.size(), msgcount_new);
            } else {
                sendChangeBroadcast(0, 0);
            }
        }
    }

    @Override
    protected TimerTask createTask() {
        TimerTask timerTask = new ChangeTimerTask(ChangeNotifyTask.this);
        return timerTask;
    }
}
