package com.android.third.database.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.database.BaseDBHelper;

import java.util.List;

/**
 * DAO 基类：db 取自全局注册的 BaseDBHelper
 */
public abstract class AbstractBaseDao {
    protected SQLiteDatabase db;

    public AbstractBaseDao() {
        db = BFactoryHelper.getBFactory().getBean(BaseDBHelper.class).getWritableDatabase();
    }

    /**
     * 执行查询，每行经 mapper 转换后加入 list
     */
    @SuppressWarnings("unchecked")
    protected <T> void query(String sql, List<T> list, CursorTransferable mapper, String[] args) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                list.add((T) mapper.toObject(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
    }

    protected void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
