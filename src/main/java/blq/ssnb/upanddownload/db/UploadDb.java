/*
 * Persists UploadInfo records in the upload table the same way the download DAO does. It has
 * uploadLength in place of downloadLength and no temporary file columns. addTask inserts a row and
 * then reads back its u_id by taskTag, updateTask rewrites the row matching both u_id and taskTag,
 * and the read and delete methods select rows by tag.
 */
package blq.ssnb.upanddownload.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import blq.ssnb.upanddownload.model.UploadInfo;

import java.util.ArrayList;
import java.util.List;

public class UploadDb extends BaseDbDao<UploadInfo> {

    public UploadDb(Context context) {
        super(context);
    }

    @Override
    public int addTask(UploadInfo data) {
        String sql = "INSERT INTO upload(url,size,uploadLength,status,fileDir,fileName,taskTag) VALUES(?,?,?,?,?,?,?)";
        // Order must match the seven placeholders of the INSERT column list, since the values are
        // bound by position.
        Object[] args = new Object[]{
                data.getUrl(),
                data.getSize(),
                data.getUploadLength(),
                data.getStatus(),
                data.getFileDir(),
                data.getFileName(),
                data.getTaskTag()};
        add(sql, args);
        // If several rows share the tag, the id of whichever matching row the query returns first
        // is used; -1 means none matched.
        return selectKeyID("SELECT u_id FROM upload WHERE taskTag = ? ",
                new String[]{data.getTaskTag()},
                "u_id");
    }

    @Override
    public void updateTask(UploadInfo data) {
        String sql = "UPDATE upload SET "+
                "url = ? , "+
                "size = ? , "+
                "uploadLength = ? , "+
                "status = ? , "+
                "fileDir = ? , "+
                "fileName = ?   "+
                "WHERE u_id = ?  AND taskTag = ? ";
        // Six SET values are followed by u_id and taskTag for the WHERE clause. An UploadInfo
        // without its stored u_id matches no row and updates nothing.
        Object[] args = new Object[]{
                data.getUrl(),
                data.getSize(),
                data.getUploadLength(),
                data.getStatus(),
                data.getFileDir(),
                data.getFileName(),
                data.getU_id(),
                data.getTaskTag()};
        update(sql, args);
    }

    @Override
    public void deleteTask(String taskTag) {
        // Deletes all rows carrying this tag.
        delete("DELETE FROM upload WHERE taskTag = ? ", new Object[]{taskTag});
    }

    @Override
    public List<UploadInfo> getAllTask() {
        List<UploadInfo> list = new ArrayList<>();
        SQLiteDatabase db = getReadable();
        Cursor cursor = db.rawQuery("SELECT * FROM upload", null);
        // Each row becomes a new UploadInfo, including its uploadLength; no rows gives an empty
        // list.
        while (cursor.moveToNext()) {
            UploadInfo info = new UploadInfo();
            info.setU_id(getInt(cursor, "u_id"));
            info.setUrl(getString(cursor, "url"));
            info.setSize(getLong(cursor, "size"));
            info.setStatus(getInt(cursor, "status"));
            info.setFileDir(getString(cursor, "fileDir"));
            info.setFileName(getString(cursor, "fileName"));
            info.setTaskTag(getString(cursor, "taskTag"));
            info.setUploadLength(getLong(cursor, "uploadLength"));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    @Override
    public UploadInfo getTask(String taskTag) {
        SQLiteDatabase db = getReadable();
        Cursor cursor = db.rawQuery("SELECT * FROM upload WHERE taskTag = ?",
                new String[]{taskTag});
        UploadInfo info = null;
        // Null is returned when no row carries this tag; otherwise only the first match is read.
        if (cursor.moveToNext()) {
            info = new UploadInfo();
            info.setU_id(getInt(cursor, "u_id"));
            info.setUrl(getString(cursor, "url"));
            info.setSize(getLong(cursor, "size"));
            info.setStatus(getInt(cursor, "status"));
            info.setFileDir(getString(cursor, "fileDir"));
            info.setFileName(getString(cursor, "fileName"));
            info.setTaskTag(getString(cursor, "taskTag"));
            info.setUploadLength(getLong(cursor, "uploadLength"));
        }
        cursor.close();
        return info;
    }
}
