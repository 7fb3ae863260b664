/*
 * Stores one text cache entry per user and cache type in the t_cache table. saveCache is an
 * upsert: it calls hasCache to look for a row matching the user id and type, then updates that
 * row's content or inserts a new row. getCache runs a parameterized SELECT and turns each row into
 * a UserCacheVo through CacheCursorMapper, returning only the first match.
 */
package com.calratro.gdc.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.third.database.sql.AbstractBaseDao;
import com.android.third.database.sql.CursorTransferable;
import com.android.third.util.DebugUtil;
import com.calratro.gdc.database.vo.UserCacheType;
import com.calratro.gdc.database.vo.UserCacheVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存数据库处理类
 */
public class CacheDao extends AbstractBaseDao {

    public static final String TABLE_NAME = "t_cache";
    public static final String COLUMN_ID = "id";//主键
    public static final String COLUMN_TYPE = "type";//缓存类型
    public static final String COLUMN_CONTENT = "content"; //缓存内容
    public static final String COLUMN_USER_ID= "userid";//用户ID

    /**
     * 保存缓存，已存在时更新
     */
    public long saveCache(String userId, UserCacheType type, String content){
        // The return value has two meanings: on the update path it is the number of rows changed,
        // and on the insert path it is the new row id, or -1 if SQLiteDatabase.insert fails.
        if (hasCache(userId,type)){
            return updateCache(userId,type,content);
        }else {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TYPE, type.getType());
            values.put(COLUMN_CONTENT, content);
            values.put(COLUMN_USER_ID, userId);
            return db.insert(TABLE_NAME, null, values);
        }
    }

    /**
     * 判断用户id是否已保存该类型的缓存
     */
    public boolean hasCache(String userId,UserCacheType type){
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, new String[]{COLUMN_ID},
                    COLUMN_USER_ID + "=?" + " AND " + COLUMN_TYPE + "=?",
                    new String[]{userId,String.valueOf(type.getType())}, null, null, null);
            // A freshly opened cursor is not yet on its first row, so this is true only when
            // moveToFirst finds at least one matching row.
            return cursor != null && !cursor.isFirst() && (cursor.moveToFirst() && cursor.getCount() > 0);
        } catch (Exception e) {
            // Any query error is logged and reported as no cache, which sends saveCache down the
            // insert path.
            DebugUtil.error("checkExits", e.getMessage(), e);
            return false;
        }finally {
            closeCursor(cursor);
        }
    }

    /**
     * 更新缓存
     */
    public int updateCache(String userId, UserCacheType type, String content){
        ContentValues values = new ContentValues();
        values.put(COLUMN_CONTENT, content);
        return db.update(TABLE_NAME, values, COLUMN_USER_ID + "=?" + " AND " + COLUMN_TYPE + "=?",
                new String[]{userId,String.valueOf(type.getType())});
    }

    /**
     * 获取缓存
     */
    public UserCacheVo getCache(String userId, UserCacheType type){
        String sql = String.format(
                "SELECT * FROM %s WHERE %s = ? AND %s = ?",
                TABLE_NAME, COLUMN_USER_ID, COLUMN_TYPE
        );
        List<UserCacheVo> caches = new ArrayList<UserCacheVo>();
        // The type is bound as its integer code in string form, matching how saveCache stores it.
        query(sql, caches, new CacheCursorMapper(), new String[]{userId, String.valueOf(type.getType())});
        return caches != null && caches.size() > 0 ? caches.get(0) : null;
    }

    /**
     * Reads only id, type and content; the userid column is not copied into the value object.
     */
    public class CacheCursorMapper implements CursorTransferable {

        public UserCacheVo readCache(Cursor cursor) {
            UserCacheVo vo = new UserCacheVo();
            vo.setCacheId(cursor.getInt(cursor
                    .getColumnIndexOrThrow(COLUMN_ID)));
            vo.setCacheType(UserCacheType.getType(cursor.getInt(cursor.getColumnIndexOrThrow((COLUMN_TYPE)))));
            vo.setCacheValue(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CONTENT)));
            return vo;
        }

        @Override
        public Object toObject(Cursor cursor) {
            return readCache(cursor);
        }
    }
}
