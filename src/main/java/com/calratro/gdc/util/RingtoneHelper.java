/*
 * Queries the system RingtoneManager for ringtones of a given type. It can return the default
 * ringtone, a ringtone at a list position, a ringtone from a URI string, or the full list as
 * Ringtone objects or AudioItem titles. A single instance holds the Context that every query uses.
 * Each position-based method builds its own RingtoneManager and loads its cursor first, because
 * positions index rows of that cursor.
 */
package com.calratro.gdc.util;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.calratro.gdc.activity.setting.audio.model.AudioItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 铃声获取类
 */
public class RingtoneHelper {

    private static RingtoneHelper instance = null;

    private Context appContext;

    private RingtoneHelper(Context context) {
        appContext = context;
    }

    /**
     * The Context passed on the first call is kept for the life of the instance, and contexts
     * passed on later calls are ignored.
     */
    public static synchronized RingtoneHelper getInstance(Context context) {

        if (instance == null) {
            synchronized (RingtoneHelper.class) {
                if (instance == null) {
                    instance = new RingtoneHelper(context);
                }
            }
        }

        return instance;
    }

    /**
     * 获取默认铃声的铃声资源
     *
     * @param type
     *            {@link RingtoneManager#TYPE_NOTIFICATION},
     *            {@link RingtoneManager#TYPE_ALL},
     *            {@link RingtoneManager#TYPE_ALARM}
     */
    public Ringtone getDefaultRingtone(int type) {
        // getActualDefaultRingtoneUri reads the current default for the type, which can be null
        // when no default is set.
        Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(appContext, type);
        return RingtoneManager.getRingtone(appContext, ringtoneUri);
    }

    /**
     * 获取指定位置的铃声
     *
     * @param type
     *            铃声类型
     * @param position
     *            指定位置
     */
    public Ringtone getRingtoneAt(int type, int position) {
        RingtoneManager ringtoneManager = new RingtoneManager(appContext);
        ringtoneManager.setType(type);
        // Loads the ringtone rows. The position is an index into these rows, and a position
        // outside them yields no ringtone.
        ringtoneManager.getCursor();
        Ringtone ringTone = ringtoneManager.getRingtone(position);
        return ringTone;
    }

    /**
     * 从路径中获取铃声资源
     */
    public Ringtone getRingtoneFromUri(int type, String ringtoneUri) {
        RingtoneManager ringtoneManager = new RingtoneManager(appContext);
        ringtoneManager.setType(type);
        Uri uri = Uri.parse(ringtoneUri);
        return RingtoneManager.getRingtone(appContext, uri);
    }

    /**
     * 获取指定类型指定位置的铃声路径，为空，则返回默认铃声的路径
     *
     * @param type
     *            铃声类型
     * @param position
     *            指定位置
     * @param defaultUri
     *            默认铃声路径
     */
    public String getRingtoneUriOrDefault(int type, int position, String defaultUri) {
        Uri uri = getRingtoneUri(type, position);
        // Falls back to defaultUri when the position has no ringtone.
        return uri != null ? uri.toString() : defaultUri;
    }

    /**
     * 获取默认铃声的路径
     *
     * @param type
     *            铃声类型
     */
    public Uri getDefaultRingtoneUri(int type) {
        Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(appContext, type);
        return ringtoneUri;
    }

    /**
     * 获取指定类型、指定位置上的铃声路径
     *
     * @param type
     *            铃声类型
     * @param position
     *            指定位置
     */
    public Uri getRingtoneUri(int type, int position) {
        RingtoneManager ringtoneManager = new RingtoneManager(appContext);
        ringtoneManager.setType(type);
        // This call is required before getRingtoneUri, which reads the URI from the cursor row at
        // the given position.
        ringtoneManager.getCursor();
        return ringtoneManager.getRingtoneUri(position);
    }

    /**
     * 获取指定类型的铃声列表
     *
     * @param type
     *            铃声类型
     */
    public List<Ringtone> getRingtoneList(int type) {
        List<Ringtone> ringtonesList = new ArrayList<Ringtone>();
        RingtoneManager ringtoneManager = new RingtoneManager(appContext);
        ringtoneManager.setType(type);
        Cursor cursor = ringtoneManager.getCursor();
        // Builds one Ringtone per cursor row, in cursor order, and closes the cursor once all of
        // them are built.
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            ringtonesList.add(ringtoneManager.getRingtone(i));
        }
        cursor.close();
        return ringtonesList;
    }

    /**
     * 获取铃声列表
     */
    public List<AudioItem> getRingtoneItems(int type) {
        List<AudioItem> audioItemList = new ArrayList<>();
        RingtoneManager ringtoneManager = new RingtoneManager(appContext);
        ringtoneManager.setType(type);
        Cursor cursor = ringtoneManager.getCursor();
        // An empty cursor makes moveToFirst return false, so the method returns an empty list.
        if(cursor.moveToFirst()){
            do{
                // Column 1 is RingtoneManager's title column, so each AudioItem is built from the
                // ringtone's title.
                audioItemList.add(new AudioItem(cursor.getString(1)));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return audioItemList;
    }
}
