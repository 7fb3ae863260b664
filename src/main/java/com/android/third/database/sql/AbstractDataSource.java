/*
 * Keeps a database handle, the version it reported at construction, and a fixed initial version of
 * 23. Later version changes to the database are not reflected.
 */
package com.android.third.database.sql;

import android.database.sqlite.SQLiteDatabase;

public abstract class AbstractDataSource {
    private int initVersion;
    private int currentVersion;

    private SQLiteDatabase database;

    public AbstractDataSource(SQLiteDatabase db) {
        database = db;
        // With a null database, currentVersion keeps its default of 0.
        if (db != null) currentVersion = db.getVersion();
        initVersion = 23;
    }

    public final int getInitVersion() {
        return initVersion;
    }

    public final int getCurrentVersion() {
        return currentVersion;
    }

    public final SQLiteDatabase getDatabase() {
        return database;
    }
}
