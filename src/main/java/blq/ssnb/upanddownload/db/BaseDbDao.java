/*
 * Gives typed DAOs a shared database helper, write helpers that run one bound SQL statement on the
 * writable database, cursor readers that look columns up by name, and a single-key lookup.
 * Subclasses build SQL with positional placeholders, pass the values through add, update or
 * delete, and map rows back with the get helpers. The abstract task methods identify each record
 * by a task tag string.
 */
package blq.ssnb.upanddownload.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public abstract class BaseDbDao<T> {
    protected DbHelper dbHelper;

    public BaseDbDao(Context context){
        // The helper comes from DbHelper.singleton(context) and backs every read and write made
        // through this DAO.
        dbHelper = DbHelper.singleton(context);
    }

    protected SQLiteDatabase getReadable(){
        return dbHelper.getReadableDatabase();
    }

    protected SQLiteDatabase getWritable(){
        return dbHelper.getWritableDatabase();
    }

    /**
     * add, update and delete all call doSql in the same way and differ only in name, so any
     * statement type works through any of them.
     */
    protected void add(String sql, Object[] bindArgs){
        doSql(sql, bindArgs);
    }

    protected  void update(String sql, Object[] bindArgs){
        doSql(sql, bindArgs);
    }

    protected  void delete(String sql, Object[] bindArgs){
        doSql(sql, bindArgs);
    }

    private void doSql(String sql, Object[] bindArgs){
        SQLiteDatabase db = getWritable();
        db.execSQL(sql, bindArgs);
    }

    private int getIndex(Cursor cursor, String columnName){
        return cursor.getColumnIndex(columnName);
    }

    protected  int getInt(Cursor cursor, String columnName){
        return cursor.getInt(getIndex(cursor, columnName));
    }

    protected  String getString(Cursor cursor, String columnName){
        return cursor.getString(getIndex(cursor, columnName));
    }

    protected  float getFloat(Cursor cursor, String columnName){
        return cursor.getFloat(getIndex(cursor, columnName));
    }

    protected  double getDouble(Cursor cursor, String columnName){
        return cursor.getDouble(getIndex(cursor, columnName));
    }

    protected  long getLong(Cursor cursor, String columnName){
        return cursor.getLong(getIndex(cursor, columnName));
    }

    /**
     * Any nonzero stored integer reads as true, e.g. 2 gives true and 0 gives false.
     */
    protected  boolean getBoolean(Cursor cursor, String columnName){
        return cursor.getInt(getIndex(cursor, columnName)) == 0 ? false : true;
    }

    /**
     * Reads only the first row and closes the cursor either way; it returns -1 when the query
     * yields no rows.
     */
    public int selectKeyID(String sql, String[] selectionArgs, String KeyName){
        int id = -1;
        Cursor cursor = getReadable().rawQuery(sql, selectionArgs);
        if(cursor.moveToNext()){
            id = getInt(cursor, KeyName);
        }
        cursor.close();
        return id;
    }
    public abstract int addTask(T data);
    public abstract void updateTask(T data);
    public abstract  void deleteTask(String taskTag);
    public abstract T getTask(String taskTag);
    public abstract List<T> getAllTask();
}
