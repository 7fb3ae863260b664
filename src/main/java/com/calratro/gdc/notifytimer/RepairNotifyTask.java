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
 * Same flow as ChangeNotifyTask, but for repair lists, with its own preference keys and broadcast
 * action.
 */
public class RepairNotifyTask extends NotificationTask {
    
    public RepairNotifyTask(Context context, long milis) {
        super(context, milis);
        start();
    }
    
    private void sendRepairBroadcast(FuncCode fc, int msgcount, int msgcount_new) {
        Intent intent;
        if (fc == FuncCode.FC_ELECTRICAL_FIRE) {
            intent = new Intent("com.calratro.gdc.service.MessageBroad.Repair");
        } else {
            intent = new Intent("com.calratro.gdc.service.MessageBroad.Repair");
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_msgcount", msgcount);
        bundle.putSerializable("key_msgcount_new", msgcount_new);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * A blank resultString sends nothing. A list that parses to null or empty broadcasts zeros.
     */
    void notifyRepairs(FuncCode fc, String resultString) {
        if (StringUtils.isNotBlank(resultString)) {
            List<Notifies> repairs = parseList(resultString, Notifies.class);
            if (repairs == null || repairs.size() == 0) {
                sendRepairBroadcast(fc, 0, 0);
                return;
            }
            
            // 处理维修
            // 未读数量
            int msgcount_new = 0;
            // Newest first is required, because index 0 is saved and counting stops at the first
            // item not newer than the stored ctime.
            Collections.sort(repairs);
            long lastId;
            
            Notifies notification;
            String key;
            // Fire power and electrical fire share key_cache_repair_fire_id, so their newest ctime
            // is tracked together.
            if (fc == FuncCode.FC_ELECTRICAL_FIRE) {
                key = "key_cache_repair_fire_id";
            } else if (fc == FuncCode.FC_FIRE_POWER) {
                key = "key_cache_repair_fire_id";
            } else {
                key = "key_cache_repair_id";
            }
            lastId = getPrefs().getInt(key, 0L);
                
            notification = repairs.get(0);
            if (notification.getCtime() > lastId) {
                // This is saved before notifying, so a repeat poll with the same newest item shows
                // nothing.
                getPrefs().saveLong(key, notification.getCtime());
                int index = 0;
                for (Notifies notify : repairs) {
                    // Only the first two items are notified.
                    if (index > 1) break;
                    showNotification(key, notify, R.drawable.icon_noti_repair, AlarmCenterActivity.class);
                    index++;
                }
                for (Notifies notifies : repairs) {
                    if (notifies.getCtime() > lastId) msgcount_new++;
                    else break;
                }
            }
            
            // The total counts every repair in the list, read or not.
            sendRepairBroadcast(fc, repairs.size(), msgcount_new);
        }
    }

    @Override
    protected TimerTask createTask() {
        TimerTask timerTask = new RepairTimerTask(RepairNotifyTask.this);
        return timerTask;
    }
}
