/*
 * Holds one version number per user and business type in t_message_version. saveVersion writes it
 * as an upsert: exists checks for the row, then updateVersion changes it or a new row is inserted.
 * findVersion, listVersions and getFirstVersion read rows through MessageVersionCursorMapper,
 * which fills id, type and version but not the user id.
 */
package com.calratro.gdc.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.third.database.sql.AbstractBaseDao;
import com.android.third.database.sql.CursorTransferable;
import com.android.third.util.DebugUtil;
import com.calratro.gdc.vo.commuData.MessageVersion;

import java.util.ArrayList;
import java.util.List;

public class MessageVersionDao extends AbstractBaseDao {

    public static final String TABLE_NAME = "t_message_version";
    public static final String ID = "id";//ID
    public static final String TYPE = "type";//业务类型
    public static final String VERSION = "version";//版本号
    public static final String USER_ID = "userid";//用户ID

    /**
     * 保存版本号
     *
     * @param userid
     * @param type
     * @param ver
     * @return
     */
    public long saveVersion(String userid, int type, Long ver) {
        // The result means different things in each branch: a row count (or -1 for a null ver)
        // from updateVersion, or the new row id from db.insert. A null ver is stored as 0 on
        // insert, but it leaves an existing row unchanged.
        long id;
        if (exists(userid, type)) {
            id = updateVersion(userid, type, ver);
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put(TYPE, type);
            contentValues.put(VERSION, ver == null ? 0L : ver.longValue());
            contentValues.put(USER_ID, userid);
            id = db.insert(TABLE_NAME, null, contentValues);
        }
        return id;
    }

    /**
     * 获取第一条版本号
     *
     * @param userid
     * @return
     */
    public MessageVersion getFirstVersion(String userid) {
        List<MessageVersion> versionList = listVersions(userid);
        // listVersions has no ORDER BY, so which row counts as first is not fixed by the query; an
        // empty list gives null.
        return versionList.size() < 1 ? null : versionList.get(0);
    }

    /**
     * 校验是否已经存在
     *
     * @param userid
     * @param type
     * @return
     */
    public boolean exists(String userid, int type) {
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, new String[]{
                            ID},
                    USER_ID + "=? AND " + TYPE + "=?", new String[]{
                            userid,
                            String.valueOf(type)
                    }, null, null, null);
            // A fresh cursor is positioned before the first row, so moveToFirst plus getCount
            // decide. Errors are logged and read as absent, which makes saveVersion take the
            // insert branch.
            if (cursor != null && !cursor.isFirst()) {
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            DebugUtil.error("checkExits", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
        }
        return false;
    }

    /**
     * 更新版本号
     *
     * @param userid
     * @param type
     * @param ver
     * @return
     */
    public int updateVersion(String userid, int type, Long ver) {
        // A null version returns -1 without touching the table. Otherwise every row for this user
        // and type gets the new version, and the number of changed rows is returned.
        if (ver == null) return -1;
        ContentValues contentValues = new ContentValues();
        contentValues.put(VERSION, ver);
        int rows = db.update(TABLE_NAME, contentValues, USER_ID + "=? AND " + TYPE + "=?", new String[]{userid, String.valueOf(type)});
        return rows;
    }

    /**
     * 根据用户和业务类型获取版本号
     *
     * @param userid
     * @param type
     * @return
     */
    public MessageVersion findVersion(String userid, int type) {
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ?", TABLE_NAME, USER_ID, TYPE);
        List<MessageVersion> messageVersions = new ArrayList<MessageVersion>();
        query(sql, messageVersions, new MessageVersionCursorMapper(), new String[]{userid, String.valueOf(type)});
        // Only the first match is returned; no match gives null.
        return messageVersions == null || messageVersions.size() <= 0 ? null : messageVersions.get(0);
    }

    /**
     * 获取该用户的版本号列表
     *
     * @param userid
     * @return
     */
    public List<MessageVersion> listVersions(String userid) {
        String sql = String.format("SELECT * FROM %s WHERE %s = ?", TABLE_NAME, USER_ID);
        ArrayList<MessageVersion> messageVersions = new ArrayList<MessageVersion>();
        query(sql, messageVersions, new MessageVersionCursorMapper(), new String[]{userid});
        return messageVersions;
    }

    public class MessageVersionCursorMapper implements
            CursorTransferable {

        /**
         * Maps id, type and version by column name; the userid column is not read.
         */
        public MessageVersion readRow(Cursor cursor) {
            MessageVersion message = new MessageVersion();
            message.setId(cursor.getInt(cursor
                    .getColumnIndexOrThrow(ID)));
            message.setType(cursor
                    .getInt(cursor.getColumnIndexOrThrow(TYPE)));
            message.setVersion(cursor.getLong(cursor.getColumnIndexOrThrow(VERSION)));
            return message;
        }

        @Override
        public Object toObject(Cursor cursor) {
            return readRow(cursor);
        }
    }
}
