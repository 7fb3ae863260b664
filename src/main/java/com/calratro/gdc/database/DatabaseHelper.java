/*
 * Creates the app's SQLite file with four tables: messages, message versions, processed messages
 * and cache. The message and cache tables take their column names from the MessageDao and CacheDao
 * constants, while the other two use literal names. Each CREATE TABLE is guarded by a lookup in
 * sqlite_master, so onCreate can run again on an existing database. It does run again: whenever
 * the stored version differs from DB_VERSION, onUpgrade calls onCreate. That call adds only the
 * tables that are missing, so changing the columns of an existing table here has no effect on
 * devices that already have that table.
 */
package com.calratro.gdc.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.third.database.BaseDBHelper;

/**
 * Sqlite数据库帮助类,创建和更新数据库
 */
public class DatabaseHelper extends BaseDBHelper {

    private final static String DB_NAME = "GDC_Data.db";
    /**
     * Changing this number makes the framework call onUpgrade on existing installs, which in turn
     * runs onCreate.
     */
    private final static int DB_VERSION = 6;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Checks the sqlite_master catalog for a table with this name. A query error is printed and
     * treated as not existing, so the CREATE that follows may then fail if the table is really
     * there.
     */
    private boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean isExsits = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(
                    "SELECT * FROM sqlite_master WHERE type='table' and name=?",
                    new String[]{tableName});
            isExsits = cursor.getCount() != 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExsits;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The superclass work runs before these tables are created.
        super.onCreate(db);

        // Column names come from MessageDao, so renaming a constant there changes the schema only
        // for tables created after the rename.
        if (!tableExists(db, MessageDao.TABLE_NAME)) {
            StringBuffer sqlBuffer = new StringBuffer("CREATE TABLE ");
            sqlBuffer.append(MessageDao.TABLE_NAME).append("(");
            sqlBuffer.append(MessageDao.COLUMN_ID).append(" INTEGER primary key autoincrement,");
            sqlBuffer.append(MessageDao.COLUMN_MESSAGE_ID).append(" varchar(50),");
            sqlBuffer.append(MessageDao.COLUMN_TITLE).append(" varchar(50),");
            sqlBuffer.append(MessageDao.COLUMN_CONTENT).append(" text,");
            sqlBuffer.append(MessageDao.COLUMN_READ_STATE).append(" INTEGER,");
            sqlBuffer.append(MessageDao.COLUMN_STATE).append(" INTEGER,");
            sqlBuffer.append(MessageDao.COLUMN_TIME).append(" INTEGER,");
            sqlBuffer.append(MessageDao.COLUMN_TYPE).append(" INTEGER,");
            sqlBuffer.append(MessageDao.COLUMN_USER_ID).append(" varchar(25))");
            db.execSQL(sqlBuffer.toString());
        }

        // Literal column names: no DAO constants describe this table.
        if (!tableExists(db, "t_message_version")) {
            StringBuffer sqlBuffer = new StringBuffer("CREATE TABLE ");
            sqlBuffer.append("t_message_version").append("(");
            sqlBuffer.append("id").append(" INTEGER primary key autoincrement,");
            sqlBuffer.append("type").append(" INTEGER,");
            sqlBuffer.append("version").append(" INTEGER,");
            sqlBuffer.append("userid").append(" varchar(25))");
            db.execSQL(sqlBuffer.toString());
        }

        // Like t_message but with a createtime column and no state column, also named by literals.
        if (!tableExists(db, "t_message_processed")) {
            StringBuffer sqlBuffer = new StringBuffer("CREATE TABLE ");
            sqlBuffer.append("t_message_processed").append("(");
            sqlBuffer.append("id").append(" INTEGER primary key autoincrement,");
            sqlBuffer.append("messageid").append(" varchar(50),");
            sqlBuffer.append("title").append(" varchar(50),");
            sqlBuffer.append("content").append(" text,");
            sqlBuffer.append("time").append(" INTEGER,");
            sqlBuffer.append("readstate").append(" INTEGER,");
            sqlBuffer.append("createtime").append(" INTEGER,");
            sqlBuffer.append("type").append(" INTEGER,");
            sqlBuffer.append("userid").append(" varchar(25))");
            db.execSQL(sqlBuffer.toString());
        }
        // The layout must match what CacheDao reads and writes: an integer type, text content and
        // the userid string.
        if (!tableExists(db, CacheDao.TABLE_NAME)) {
            StringBuffer sqlBuffer = new StringBuffer("CREATE TABLE ");
            sqlBuffer.append(CacheDao.TABLE_NAME).append("(");
            sqlBuffer.append(CacheDao.COLUMN_ID).append(" INTEGER primary key autoincrement,");
            sqlBuffer.append(CacheDao.COLUMN_TYPE).append(" INTEGER,");
            sqlBuffer.append(CacheDao.COLUMN_CONTENT).append(" text,");
            sqlBuffer.append(CacheDao.COLUMN_USER_ID).append(" varchar(25))");
            db.execSQL(sqlBuffer.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        super.onUpgrade(db, oldVer, newVer);
        // A downgrade also reaches this branch, since only inequality is tested.
        if (oldVer != newVer) {
            onCreate(db);
        }
    }
}
