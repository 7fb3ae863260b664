/*
 * Keeps a per-user store of processed messages in t_message_processed, split by business type,
 * each row with a read state and a createtime stamp. Writes go through insert, which first calls
 * cleanUp, so the user's saved settings decide whether old rows are trimmed by count or by age.
 * getGroups also trims each type before it reads it. Reads build SQL from the column constants and
 * pass rows to MessageProcessedCursorMapper through the inherited query helper. The count and
 * latest-message methods are built on top of these lists.
 */
package com.calratro.gdc.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.database.sql.AbstractBaseDao;
import com.android.third.database.sql.CursorTransferable;
import com.android.third.util.DebugUtil;
import com.calratro.gdc.activity.setting.vo.MessageSettingCacheVo;
import com.calratro.gdc.database.vo.MessageProcessedGroupVo;
import com.calratro.gdc.database.vo.MessageProcessedType;
import com.calratro.gdc.database.vo.MessageProcessedVo;
import com.calratro.gdc.util.DateUtils;
import com.calratro.gdc.util.MessageSettingPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageProcessedDao extends AbstractBaseDao {

    /**
     * These column names are shared by every query, update and delete in this class, so renaming
     * one changes the SQL everywhere it is used.
     */
    public static final String TABLE_NAME = "t_message_processed";
    public static final String ID = "id";//ID
    public static final String MESSAGE_ID = "messageid";// 消息ID
    public static final String TITLE = "title";//标题
    public static final String CONTENT = "content";//内容
    public static final String TIME = "time";//时间
    public static final String USER_ID = "userid";//用户ID
    public static final String TYPE = "type";//业务类型
    public static final String READ_STATE = "readstate";//状态
    public static final String CREATE_TIME = "createtime";//创建时间

    /**
     * 新增
     */
    public long insert(String userid, MessageProcessedType type, String msgid, String title, String content, String datetime) {
        //清理
        cleanUp(userid, type);
        // cleanUp has already run, so the trim never counts or removes the row being added. The
        // new row starts unread (readstate 0), and its createtime is the current epoch
        // milliseconds, which the trim methods and every list ordering rely on.
        ContentValues contentValues = new ContentValues();
        contentValues.put(MESSAGE_ID, msgid);
        contentValues.put(USER_ID, userid);
        contentValues.put(TYPE, type.getType());
        contentValues.put(TITLE, title);
        contentValues.put(CONTENT, content);
        contentValues.put(TIME, datetime);
        contentValues.put(READ_STATE, 0);
        contentValues.put(CREATE_TIME, System.currentTimeMillis());
        return db.insert(TABLE_NAME, null, contentValues);
    }

    /**
     * 按用户清除
     */
    public boolean deleteByUser(String userId) {
        // Returns true only when at least one row of that user was removed; a user with no rows
        // gives false.
        return db.delete(TABLE_NAME, USER_ID + "=?", new String[]{userId}) > 0;
    }

    /**
     * 按天数清理
     *
     * @param userid
     * @param days
     * @param type
     * @return
     */
    public boolean trimByDays(String userid, int days, int daysMin, MessageProcessedType type) {
        boolean success = true;
        // Deletes this user's rows of this type whose createtime is below the daysMin cutoff, but
        // only while the subquery finds at least one row below the days cutoff. Both cutoffs come
        // from DateUtils.getMillisOfDaysAgo. Nothing is trimmed until some row passes the days
        // cutoff, and then everything past the daysMin cutoff goes at once.
        String sql = String.format("delete from %s where %s=? and %s=? and (select count(%s) from %s where %s=? and %s=? and %s < ?)> 0 and %s < ?",
                TABLE_NAME, USER_ID, TYPE, MESSAGE_ID, TABLE_NAME, USER_ID, TYPE, CREATE_TIME, CREATE_TIME);
        try {
            // The six arguments fill the placeholders in order: user and type for the outer
            // delete, user and type for the subquery, then the days cutoff for the subquery and
            // the daysMin cutoff for the outer test.
            db.execSQL(sql, new Object[]{userid, String.valueOf(type.getType()), userid, String.valueOf(type.getType()), DateUtils.getMillisOfDaysAgo(days), DateUtils.getMillisOfDaysAgo(daysMin)});
        } catch (SQLException e) {
            // An SQL failure is printed and reported as false rather than thrown.
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * 标记所有已读
     *
     * @param userId
     * @param type
     * @return
     */
    public boolean markAllRead(String userId, MessageProcessedType type) {
        boolean success = true;
        // The unread check skips the update when nothing is unread, so that case returns true.
        // False comes only when unread rows were counted but the update changed none.
        if (countUnread(userId, type) > 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(READ_STATE, 1);
            if (db.update(TABLE_NAME, contentValues, USER_ID
                    + "=? AND " + TYPE + "=? AND " + READ_STATE + "=?", new String[]{userId, String.valueOf(type.getType()), String.valueOf(0)}) <= 0) {
                success = false;
            }
        }
        return success;
    }

    /**
     * 校验是否已经存在
     *
     * @param userId
     * @param msgId
     * @param type
     * @return
     */
    public boolean exists(String userId, String msgId, MessageProcessedType type) {
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, new String[]{
                            MESSAGE_ID},
                    USER_ID + "=? AND " + MESSAGE_ID + "=? AND " + TYPE + "=?", new String[]{
                            userId,
                            msgId,
                            String.valueOf(type.getType())
                    }, null, null, null);
            // A fresh cursor sits before the first row, so isFirst is false and moveToFirst plus
            // getCount decide; any row means the message is already stored. Errors are logged and
            // treated as not found, and the finally block closes the cursor even on the early
            // return.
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
     * 获取分组列表
     *
     * @param userid
     * @return
     */
    public List<MessageProcessedGroupVo> getGroups(String userid) {
        List<MessageProcessedGroupVo> snmpGroups = new ArrayList<MessageProcessedGroupVo>();
        // The five types are listed in a fixed order, and groups come back in that same order.
        final MessageProcessedType[] types = new MessageProcessedType[]{MessageProcessedType.ALARM, MessageProcessedType.REPAIR, MessageProcessedType.UPKEEP, MessageProcessedType.CHECK, MessageProcessedType.SYSTEM};
        for (MessageProcessedType t : types) {
            snmpGroups.add(new MessageProcessedGroupVo(t));
        }
        Iterator<MessageProcessedGroupVo> iterator = snmpGroups.iterator();
        // Each type is trimmed before its latest row is read, so opening the group list can delete
        // rows. Types with no rows are dropped through the iterator, which allows removal during
        // the loop. Each kept group copies the latest row's fields and its unread count.
        while (iterator.hasNext()) {
            MessageProcessedGroupVo group = iterator.next();
            //按类型清理
            cleanUp(userid, group.getType());
            MessageProcessedVo latest = getLatest(userid, group.getType());
            if (latest == null) {//没数据则隐藏该分组
                iterator.remove();
            } else {
                group.setCreateTime(latest.getCreateTime());
                group.setTime(latest.getTime());
                group.setTitle(latest.getTitle());
                group.setContent(latest.getContent());
                group.setMessageid(latest.getMessageid());
                group.setNewCount(countUnread(userid, group.getType()));
            }
        }
        return snmpGroups;
    }

    /**
     * 按数量清理
     *
     * @param userid
     * @param counts
     * @param type
     * @return
     */
    public boolean trimByCount(String userid, int counts, int countsMin, MessageProcessedType type) {
        boolean success = true;
        // Runs only when this user and type has more than counts rows. Message ids are listed by
        // createtime descending, the first countsMin are skipped, and every row of this user and
        // type whose messageid remains is deleted. With 120 rows, counts=100 and countsMin=50, the
        // 70 oldest are deleted.
        String sql = String.format("delete from %s where %s=? and %s=? and (select count(%s) from %s where %s=? and %s=?)> ? and %s in (select %s from %s where %s=? and %s=? order by %s desc limit (select count(%s) from %s where %s=? and %s=?) offset ?)",
                TABLE_NAME, USER_ID, TYPE, MESSAGE_ID, TABLE_NAME, USER_ID, TYPE, MESSAGE_ID, MESSAGE_ID, TABLE_NAME, USER_ID, TYPE, CREATE_TIME, MESSAGE_ID, TABLE_NAME, USER_ID, TYPE);
        try {
            // Ten arguments in placeholder order: user and type for the delete, user and type for
            // the count, counts as the threshold, user and type for the id list, user and type for
            // the limit count, and countsMin as the offset.
            db.execSQL(sql, new Object[]{userid, String.valueOf(type.getType()), userid, String.valueOf(type.getType()), counts, userid, String.valueOf(type.getType()), userid, String.valueOf(type.getType()), countsMin});
        } catch (SQLException e) {
            // As in trimByDays, an SQL failure is printed and turned into a false result.
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * 按指定类型删除
     *
     * @param userid
     * @param type
     * @return
     */
    public boolean deleteByType(String userid, MessageProcessedType type) {
        // True only if at least one row of that user and type was removed.
        return db.delete(TABLE_NAME, USER_ID + "=? AND " + TYPE + "=?", new String[]{userid, String.valueOf(type.getType())}) > 0;
    }

    /**
     * 清理数据
     *
     * @param userid
     * @param type
     */
    public boolean cleanUp(String userid, MessageProcessedType type) {
        boolean suc = false;
        // Settings are loaded fresh on every call, so a change in MessageSettingPrefs applies on
        // the next insert or group listing. cleaningType 0 trims by count and 1 trims by days; any
        // other value trims nothing and returns false.
        MessageSettingCacheVo settings = BFactoryHelper.getBFactory().getBean(MessageSettingPrefs.class).loadSettings();
        //按数量
        if (settings.getCleaningType() == 0) {
            suc = trimByCount(userid, settings.getBranches(), settings.getBranchesMin(), type);
        } else if (settings.getCleaningType() == 1) {
            suc = trimByDays(userid, settings.getDays(), settings.getDaysMin(), type);
        }
        return suc;
    }

    /**
     * 指定类型未读消息数量
     *
     * @param userid
     * @param type
     * @return
     */
    public int countUnread(String userid, MessageProcessedType type) {
        // Counts by loading the full unread list rather than with a COUNT query, so the cost grows
        // with the number of unread rows.
        List<MessageProcessedVo> unreads = listUnread(userid, type);
        return unreads == null ? 0 : unreads.size();
    }

    /**
     * 指定类型消息数量
     *
     * @param userid
     * @param type
     * @return
     */
    public int countByType(String userid, MessageProcessedType type) {
        // Like countUnread, this materialises every row of the type just to take its size.
        List<MessageProcessedVo> messages = listByType(userid, type);
        return messages == null ? 0 : messages.size();
    }

    /**
     * 获取该类型未读消息列表
     *
     * @param userid
     * @param type
     * @return
     */
    public List<MessageProcessedVo> listUnread(String userid, MessageProcessedType type) {
        // readstate 0 marks a row as unread; rows come back with the newest createtime first.
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? ORDER BY %s DESC", TABLE_NAME, USER_ID, TYPE, READ_STATE, CREATE_TIME);
        ArrayList<MessageProcessedVo> messageVos = new ArrayList<MessageProcessedVo>();
        query(sql, messageVos, new MessageProcessedCursorMapper(), new String[]{userid, String.valueOf(type.getType()), String.valueOf(0)});
        return messageVos;
    }

    /**
     * 获取该类型消息列表
     *
     * @param userid
     * @param type
     * @return
     */
    public List<MessageProcessedVo> listByType(String userid, MessageProcessedType type) {
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? ORDER BY %s DESC", TABLE_NAME, USER_ID, TYPE, CREATE_TIME);
        ArrayList<MessageProcessedVo> messageVos = new ArrayList<MessageProcessedVo>();
        query(sql, messageVos, new MessageProcessedCursorMapper(), new String[]{userid, String.valueOf(type.getType())});
        return messageVos;
    }

    /**
     * 获取最新一条记录
     *
     * @param type
     * @return
     */
    public MessageProcessedVo getLatest(String userid, MessageProcessedType type) {
        // listByType orders by createtime descending, so the first entry is the most recently
        // created row; an empty list gives null.
        List<MessageProcessedVo> messages = listByType(userid, type);
        return messages.size() < 1 ? null : messages.get(0);
    }

    /**
     * Turns one cursor row into a MessageProcessedVo by column name; the inherited query helper
     * calls it through toObject.
     */
    public class MessageProcessedCursorMapper implements
            CursorTransferable {

        public MessageProcessedVo readRow(Cursor cursor) {
            MessageProcessedVo message = new MessageProcessedVo();
            message.setId(cursor.getInt(cursor
                    .getColumnIndexOrThrow(ID)));
            message.setMessageid(cursor
                    .getInt(cursor.getColumnIndexOrThrow(MESSAGE_ID)));
            message.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(TITLE)));
            message.setContent(cursor.getString(cursor.getColumnIndexOrThrow(CONTENT)));
            message.setTime(cursor.getString(cursor.getColumnIndexOrThrow(TIME)));
            message.setReadState(cursor.getInt(cursor.getColumnIndexOrThrow(READ_STATE)));
            message.setCreateTime(
                    cursor.getLong(cursor.getColumnIndexOrThrow(CREATE_TIME)));
            // The stored int type is mapped back to the enum through MessageProcessedType.getType.
            message.setType(MessageProcessedType.getType(cursor.getInt(cursor.getColumnIndexOrThrow(TYPE))));
            return message;
        }

        @Override
        public Object toObject(Cursor cursor) {
            return readRow(cursor);
        }
    }
}
