package com.calratro.gdc.notifytimer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.messagecenter.AlarmCenterActivity;
import com.calratro.gdc.activity.fire.ElectricalFireActivity;
import com.calratro.gdc.notify.task.NotificationTask;
import com.calratro.gdc.prefkeys.SessionKeys;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.FuncCode;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;

import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

/**
 * Polls alarm and warning lists, shows at most two notifications per list when newer items arrive,
 * and broadcasts total and new counts.
 */
public class AlarmNotifyTask extends NotificationTask {
    
    /**
     * The constructor calls start, so scheduling begins as soon as the object is built.
     */
    public AlarmNotifyTask(Context context, long milis) {
        super(context, milis);
        start();
    }
    
    /**
     * Listeners read the counts from the extras key_msgcount and key_msgcount_new.
     */
    private void sendCountBroadcast(FuncCode fc, int msgcount, int msgcount_new) {
        Intent intent;
        if (fc == FuncCode.FC_ELECTRICAL_FIRE) {
            intent = new Intent("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline");
        } else {
            intent = new Intent("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline");
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_msgcount", msgcount);
        bundle.putSerializable("key_msgcount_new", msgcount_new);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * A null list counts the same as an empty one. When both are empty, zero counts are still
     * broadcast.
     */
    private void notifyAlarms(FuncCode fc, List<Notifies> alarms, List<Notifies> warnings) {
        if ((alarms == null || alarms.size() == 0) && (warnings == null || warnings.size() == 0)) {
            sendCountBroadcast(fc, 0, 0);
            return;
        }
        
        // 未读数量
        int msgcount_new = 0;
        
        // 处理报警
        if (alarms != null && alarms.size() > 0) {
            // The steps below treat index 0 as the newest item and stop counting at the first item
            // not newer than the stored ctime, so the sort must put larger ctime first.
            Collections.sort(alarms);
            long lastId;
            Notifies notification;
            String key;
            Class<?> clazz;
            if (fc == FuncCode.FC_ELECTRICAL_FIRE) {
                key = "key_cache_alarm_fire_id";
                clazz = ElectricalFireActivity.class;
            } else {
                key = "key_cache_alarm_id";
                clazz = AlarmCenterActivity.class;
            }
            // The stored value is the ctime of the newest item already notified. With nothing
            // stored yet, the default 0 makes every positive ctime count as new.
            lastId = getPrefs().getInt(key, 0L);
            notification = alarms.get(0);
            if (notification.getCtime() > lastId) {
                // This is saved before notifying, so a later poll with the same newest item shows
                // nothing again.
                getPrefs().saveLong(key, notification.getCtime());
                int index = 0;
                for (Notifies notify : alarms) {
                    // Only index 0 and 1 get a notification.
                    if (index > 1) break;
                    showNotification(key, notify, R.drawable.icon_noti_alarm, clazz);
                    index++;
                }
                // This counts the leading run newer than the stored ctime. For example, stored 100
                // and sorted ctimes 300, 200, 100, 50 give 2.
                for (Notifies notifies : alarms) {
                    if (notifies.getCtime() > lastId) msgcount_new++;
                    else break;
                }
            }
        }
        
        // 处理预警
        if (warnings != null && warnings.size() > 0) {
            // These are the same steps as for alarms, but under separate keys, so warnings track
            // their newest ctime on their own.
            Collections.sort(warnings);
            long lastId;
            Notifies notification;
            String key;
            Class<?> clazz;
            if (fc == FuncCode.FC_ELECTRICAL_FIRE) {
                key = "key_cache_warning_fire_id";
                clazz = ElectricalFireActivity.class;
            } else {
                key = "key_cache_warning_id";
                clazz = AlarmCenterActivity.class;
            }
            lastId = getPrefs().getInt(key, 0L);
            notification = warnings.get(0);
            if (notification.getCtime() > lastId) {
                getPrefs().saveLong(key, notification.getCtime());
                int index = 0;
                for (Notifies notify : warnings) {
                    if (index > 1) break;
                    showNotification(key, notify, R.drawable.icon_noti_warning, clazz);
                    index++;
                }
                for (Notifies notifies : warnings) {
                    if (notifies.getCtime() > lastId) msgcount_new++;
                    else break;
                }
            }
        }
        
        // 处理总数
        int msgcount = 0;
        // The total counts every item received, read or not. For example, 5 alarms and 3 warnings
        // give 8.
        if (alarms != null && alarms.size() > 0) {
            msgcount += alarms.size();
        }
        if (warnings != null && warnings.size() > 0) {
            msgcount += warnings.size();
        }
        sendCountBroadcast(fc, msgcount, msgcount_new);
    }
    
    /**
     * AlarmTimerTask calls this on each tick. It returns with no request and no broadcast when the
     * stored token is blank.
     */
    final void checkAlarms() {
        String token = getPrefs().getString(SessionKeys.token, "");
        if (StringUtils.isBlank(token)) return;
        
        // 配电报警
        ResData responseData = HttpUtil.getResData(HttpUtil.appendParam(ApiUrls.alarmUrl("busiData"), "userSign", token));
        
        // A non-zero result code or blank data leaves the list null, which notifyAlarms treats as
        // empty.
        List<Notifies> resultAlarmDis = null;
        if (responseData.getResultCode() == 0 && StringUtils.isNotBlank(responseData.getData())) {
            resultAlarmDis = parseList(responseData.getData(), Notifies.class);
        }
        
        // 配电预警
        responseData = HttpUtil.getResData(HttpUtil.appendParam(ApiUrls.warningUrl("busiData"), "userSign", token));
        
        List<Notifies> resultWarningDis = null;
        if (responseData.getResultCode() == 0 && StringUtils.isNotBlank(responseData.getData())) {
            resultWarningDis = parseList(responseData.getData(), Notifies.class);
        }
        
        // Both lists go into one call, so a single broadcast carries their combined counts.
        notifyAlarms(FuncCode.FC_SUPPLYDISTRIBUTION,
                resultAlarmDis, resultWarningDis);
    }
    
    private void checkElectricalFireAlarms() {
        String token = getPrefs().getString(SessionKeys.token, "");
        if (StringUtils.isBlank(token)) return;
        
        // 电气防火报警
        ResData responseData = HttpUtil.getResData(HttpUtil.appendParam(ApiUrls.alarmUrl("electricalFire"), "userSign", token));
        
        List<Notifies> resultAlarmDis = null;
        if (responseData.getResultCode() == 0 && StringUtils.isNotBlank(responseData.getData())) {
            resultAlarmDis = parseList(responseData.getData(), Notifies.class);
        }
        
        // 电气防火预警
        responseData = HttpUtil.getResData(HttpUtil.appendParam(ApiUrls.warningUrl("electricalFire"), "userSign", token));
        
        List<Notifies> resultWarningDis = null;
        if (responseData.getResultCode() == 0 && StringUtils.isNotBlank(responseData.getData())) {
            resultWarningDis = parseList(responseData.getData(), Notifies.class);
        }
        
        notifyAlarms(FuncCode.FC_ELECTRICAL_FIRE, resultAlarmDis, resultWarningDis);
    }
    
    
    @Override
    protected TimerTask createTask() {
        // Each call builds a new TimerTask that runs checkAlarms on every tick.
        TimerTask timerTask = new AlarmTimerTask(AlarmNotifyTask.this);
        return timerTask;
    }
}
