/*
 * Reads and writes per-user notification messages in the t_message table, with each query filtered
 * by user id and message type. Writes go through ContentValues with a bound WHERE clause. Reads
 * build parameterized SELECTs sorted by time, newest first, and turn each row into an
 * IndexNotifies through MessageCursorMapper. The read state is 0 for unread and 1 for read. The
 * mark methods only touch rows still at 0, and the unread queries filter on that value as the
 * string "0". insertMessage does not check for duplicates; hasMessage is the lookup that tells
 * whether a message id already exists.
 */
package com.calratro.gdc.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.third.database.sql.AbstractBaseDao;
import com.android.third.database.sql.CursorTransferable;
import com.android.third.util.DebugUtil;
import com.calratro.gdc.vo.commuData.IndexNotifies;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息数据库处理类
 */
public class MessageDao extends AbstractBaseDao {

    public static final String TABLE_NAME = "t_message";
    public static final String COLUMN_ID= "id";//主键
    public static final String COLUMN_MESSAGE_ID = "messageid";//消息ID
    public static final String COLUMN_TITLE = "title";//消息标题
    public static final String COLUMN_CONTENT = "content"; //消息内容
    public static final String COLUMN_STATE = "state"; //处理状态
    public static final String COLUMN_READ_STATE= "readstate";//阅读状态，未读为0，已读为1
    public static final String COLUMN_TIME = "time";//消息时间
    public static final String COLUMN_USER_ID= "userid";//用户ID
    public static final String COLUMN_TYPE = "type";//消息类型

    /**
     * 根据用户和类型，批量标记已读
     */
    public boolean markAllRead(String userId, int type){
        // Checks for unread rows first, so having nothing to mark counts as success and returns
        // true instead of failing on a zero-row update.
        int unRead = getUnreadCount(userId, type);
        if(unRead > 0){
            ContentValues values = new ContentValues();
            values.put(COLUMN_READ_STATE, 1);
            int result = db.update(TABLE_NAME, values, COLUMN_USER_ID + "=?" + " AND " + COLUMN_TYPE + "=?" + " AND "+ COLUMN_READ_STATE+"=?", new String[]{userId, String.valueOf(type), "0"});
            return result > 0;
        }
        return true;
    }

    /**
     * 标记指定ID的消息为已读
     */
    public boolean markRead(String userId, String msgId, int type){
            ContentValues values = new ContentValues();
            values.put(COLUMN_READ_STATE, 1);
            // Returns false both when the message does not exist and when it is already read,
            // because the WHERE clause requires a read state of 0.
            int result = db.update(TABLE_NAME, values, COLUMN_USER_ID + "=?" + " AND " + COLUMN_MESSAGE_ID + "=?"+ " AND "
            + COLUMN_TYPE+"=?"+ " AND "+ COLUMN_READ_STATE + "=?", new String[]{userId, msgId, String.valueOf(type), "0"});
            return result > 0;
    }

    /**
     * 清空指定用户的所有消息
     */
    public boolean deleteByUserId(String userId){
        // False means no rows matched, not necessarily that something went wrong; the same holds
        // for deleteByType.
        int result = db.delete(TABLE_NAME, COLUMN_USER_ID + "=?",  new String[]{userId});
        return result > 0;
    }

    /**
     * 删除指定用户指定类型的消息
     */
    public boolean deleteByType(String userId, int type){
        int result = db.delete(TABLE_NAME, COLUMN_USER_ID + "=?" + " AND " + COLUMN_TYPE + "=?",  new String[]{userId, String.valueOf(type)});
        return result > 0;
    }

    /**
     * 判断消息是否已经存在了
     */
    public boolean hasMessage(String userId, String messageId, int type){
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, new String[]{COLUMN_MESSAGE_ID},
                    COLUMN_USER_ID + "=?" + " AND "+ COLUMN_MESSAGE_ID + "=?" + " AND "+ COLUMN_TYPE + "=?",
                    new String[]{userId, messageId, String.valueOf(type)}, null,
                    null, null);
            // True only when moveToFirst lands on a row. Query errors are logged and reported as
            // absent, which would let a caller insert a duplicate.
            return cursor != null && !cursor.isFirst() && (cursor.moveToFirst() && cursor.getCount() > 0);
        } catch (Exception e) {
            DebugUtil.error("checkExits", e.getMessage(), e);
            return false;
        }finally {
            closeCursor(cursor);
        }
    }

    /**
     * 获取本地数据库中最新的一条消息
     */
    public IndexNotifies getLatestMessage(String userId, int type){
        // Relies on getMessages sorting by time in descending order, so element 0 is the newest.
        // It loads every matching row to get that one.
        List<IndexNotifies> notifyList = getMessages(userId, type);
        if (notifyList.size()<1){
            return null;
        }else {
            return notifyList.get(0);
        }
    }

    /**
     * 获取本地数据库中指定用户和类型的所有消息
     */
    public List<IndexNotifies> getMessages(String userId, int type){
        String sql = String.format(
                "SELECT * FROM %s WHERE %s = ? AND %s = ? ORDER BY %s DESC",
                TABLE_NAME, COLUMN_USER_ID, COLUMN_TYPE, COLUMN_TIME
        );
        List<IndexNotifies> notifies = new ArrayList<IndexNotifies>();
        // The type is bound in string form, so the comparison against the INTEGER column depends
        // on SQLite's type conversion.
        query(sql, notifies, new MessageCursorMapper(), new String[]{userId,  String.valueOf(type)});
        return notifies;
    }

    /**
     * 获取本地数据库中未读消息的数量
     */
    public int getUnreadCount(String userId, int type){
        // Counts by loading the full unread rows rather than running a COUNT query.
        List<IndexNotifies> list =  getUnreadMessages(userId, type);
        return list==null?0:list.size();
    }

    /**
     * 获取本地数据库中未读消息
     */
    public List<IndexNotifies> getUnreadMessages(String userId, int type){
        String sql =  String.format(
                "SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? ORDER BY %s DESC",
                TABLE_NAME, COLUMN_USER_ID, COLUMN_TYPE, COLUMN_READ_STATE, COLUMN_TIME
        );
        List<IndexNotifies> notifies = new ArrayList<IndexNotifies>();
        query(sql, notifies, new MessageCursorMapper(), new String[]{userId,  String.valueOf(type), "0"});
        return notifies;
    }

    /**
     * 保存通知信息，初始为未读
     */
    public long insertMessage(String userId, int type, String messageId, String title, String content,
                                  int state, long time){
        // There is no uniqueness constraint on messageid, so calling this twice stores two rows
        // for the same message.
        ContentValues values = new ContentValues();
        values.put(COLUMN_MESSAGE_ID, messageId);
        values.put(COLUMN_TITLE, title);
        values.put(COLUMN_CONTENT, content);
        values.put(COLUMN_STATE, state);
        // New messages always start unread, whatever the caller passes.
        values.put(COLUMN_READ_STATE, 0);
        values.put(COLUMN_TIME, time);
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_USER_ID, userId);
        return db.insert(TABLE_NAME, null, values);
    }

    /**
     * Sets the notify id from the messageid column, not the table's autoincrement primary key, and
     * does not read userid.
     */
    public class MessageCursorMapper implements CursorTransferable {
        public IndexNotifies readNotify(Cursor c) {
            IndexNotifies notify = new IndexNotifies();
            notify.setId(c.getString(c
                    .getColumnIndexOrThrow(COLUMN_MESSAGE_ID)));
            notify.setTitle(c.getString(c.getColumnIndexOrThrow((COLUMN_TITLE))));
            notify.setContent(c.getString(c.getColumnIndexOrThrow(COLUMN_CONTENT)));
            notify.setCtime(c.getLong(c.getColumnIndexOrThrow(COLUMN_TIME)));
            notify.setState(c.getInt(c.getColumnIndexOrThrow(COLUMN_STATE)));
            notify.setReadState(c.getInt(c.getColumnIndexOrThrow(COLUMN_READ_STATE)));
            notify.setType(c.getInt(c.getColumnIndexOrThrow(COLUMN_TYPE)));
            return notify;
        }

        @Override
        public Object toObject(Cursor cursor) {
            return readNotify(cursor);
        }
}
}
