/*
 * Opens one SQLiteDatabase through the helper when first needed and reuses it while it stays open.
 * Both open methods share that cached handle, so whichever opens it first decides which helper
 * call produced it. After shutdown, isOpen is false, so the next open call reopens it.
 */
package com.android.third.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DataSource {
    private BaseDBHelper dbHelper;
    private SQLiteDatabase database;

    public DataSource(BaseDBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public SQLiteDatabase openReadOnly() {
        if (database == null || !database.isOpen()) {
            database = dbHelper.getReadableDatabase();

            Log.d("openReadOnly", "------- 数据库以'只读模式'打开...");
        }

        return database;
    }

    public SQLiteDatabase openWrite() {
        if (database == null || !database.isOpen()) {
            database = dbHelper.getWritableDatabase();

            Log.d("openWrite", "------- 数据库以'可写模式'打开...");
        }

        return database;
    }

    public void shutdown() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }
}
