/*
 * Adds to the timed base a helper that posts one system notification per item. Each call builds an
 * intent that opens the given activity class with the item attached, wraps it in a pending intent
 * and posts it through one builder that all calls share. The item's creation time, cut to an int,
 * serves as both the request code and the notification id, so two items with the same time replace
 * each other. Subclasses supply the repeating work through createTask and call showNotification
 * from it.
 */
package com.calratro.gdc.notify.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.calratro.gdc.vo.commuData.Notifies;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimerTask;

/**
 * 通知任务。
 */
public abstract class NotificationTask extends ScheduledTask {

    /**
     * One builder is reused for every notification, so any field a call does not set keeps the
     * value from an earlier call.
     */
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager = null;
    private SimpleDateFormat dateFormat;

    public NotificationTask(Context context, long periodSeconds) {
        super(context, periodSeconds);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    }

    @Override
    protected abstract TimerTask createTask();

    protected void showNotification(String type, Notifies notifies, int iconResId, Class<?> cls) {
        Notification notification = new Notification();
        Intent intent = new Intent(context, cls);
        // The type string is both the extra's key and its value, so the receiving activity can
        // test for the key alone.
        intent.putExtra(type, type);
        intent.putExtra("key_notifies", notifies);
        // 以通知时间作为 requestCode，并更新已有 PendingIntent 的 extras
        PendingIntent contentIntent = PendingIntent.getActivity(context, notifies.getCtime().intValue(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentTitle(notifies.getTitle())
                .setContentText(notifies.getContent())
                .setWhen(notifies.getCtime())//Notification发生的时间
                .setSmallIcon(iconResId)
                .setDefaults(Notification.DEFAULT_ALL)//声音、震动、闪光都使用系统默认
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setContentIntent(contentIntent);
        notification = builder.build();
        notificationManager.notify(notifies.getCtime().intValue(), notification);
    }
}
