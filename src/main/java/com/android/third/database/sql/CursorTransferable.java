package com.android.third.database.sql;

import android.database.Cursor;

/**
 * 把游标当前行转换为对象
 */
public interface CursorTransferable {
    Object toObject(Cursor cursor);
}
