/*
 * Persists DownloadInfo records in the download table, one row per task tag. addTask inserts a row
 * and then reads back its generated d_id by tag. updateTask rewrites the data columns of the row
 * matching both d_id and tag, and getTask, getAllTask and deleteTask select or remove rows by tag.
 * checkFileName reports whether a directory and file name pair is already recorded. Row mapping is
 * repeated in getTask and getAllTask, so a new column must be added to the INSERT, the UPDATE and
 * both readers.
 */
package blq.ssnb.upanddownload.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import blq.ssnb.upanddownload.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadDb extends BaseDbDao<DownloadInfo> {

    public DownloadDb(Context context) {
        super(context);
    }

    @Override
    public int addTask(DownloadInfo data) {
        //使用位置参数
        String sql = "INSERT INTO download(url,size,downloadLength,status,fileDir,fileName,tempDir,tempName,taskTag) VALUES(?,?,?,?,?,?,?,?,?)";
        // Values follow the column list above one for one, because every value is bound by
        // position and reordering either side silently swaps columns.
        Object[] args = new Object[]{
                data.getUrl(),
                data.getSize(),
                data.getDownloadLength(),
                data.getStatus(),
                data.getFileDir(),
                data.getFileName(),
                data.getTempDir(),
                data.getTempName(),
                data.getTaskTag()};
        add(sql, args);
        // The id comes from a second query by taskTag. If earlier rows share the tag, the id of
        // whichever matching row the query returns first is used, and -1 means no row matched.
        return selectKeyID("SELECT d_id FROM download WHERE taskTag =? ", new String[]{data.getTaskTag()}, "d_id");
    }

    @Override
    public void updateTask(DownloadInfo data) {
        String sql = "UPDATE download SET "+
                "url = ? , "+
                "size = ? , "+
                "downloadLength = ? , "+
                "status = ? , "+
                "fileDir = ? , "+
                "fileName = ? , "+
                "tempDir = ? , "+
                "tempName = ?  "+
                "WHERE d_id = ?  AND taskTag = ? ";
        // The last two values feed the WHERE clause, so data must carry the d_id obtained from
        // addTask or getTask. taskTag is matched, never changed.
        Object[] args = new Object[]{
                data.getUrl(),
                data.getSize(),
                data.getDownloadLength(),
                data.getStatus(),
                data.getFileDir(),
                data.getFileName(),
                data.getTempDir(),
                data.getTempName(),
                data.getD_id(),
                data.getTaskTag()};
        update(sql, args);
    }

    @Override
    public void deleteTask(String taskTag) {
        // Removes every row with this tag; a tag with no rows leaves the table unchanged.
        delete("DELETE FROM download WHERE taskTag = ?", new Object[]{taskTag});
    }

    @Override
    public List<DownloadInfo> getAllTask() {
        List<DownloadInfo> list = new ArrayList<>();
        SQLiteDatabase db = getReadable();
        Cursor cursor = db.rawQuery("SELECT * FROM download", null);
        // An empty table yields an empty list rather than null.
        while (cursor.moveToNext()) {
            DownloadInfo info = new DownloadInfo();
            info.setD_id(getInt(cursor, "d_id"));
            info.setUrl(getString(cursor, "url"));
            info.setSize(getLong(cursor, "size"));
            info.setDownloadLength(getLong(cursor, "downloadLength"));
            info.setStatus(getInt(cursor, "status"));
            info.setFileDir(getString(cursor, "fileDir"));
            info.setFileName(getString(cursor, "fileName"));
            info.setTempDir(getString(cursor, "tempDir"));
            info.setTempName(getString(cursor, "tempName"));
            info.setTaskTag(getString(cursor, "taskTag"));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    @Override
    public DownloadInfo getTask(String taskTag) {
        SQLiteDatabase db = getReadable();
        Cursor cursor = db.rawQuery("SELECT * FROM download WHERE taskTag = ?",
                new String[]{taskTag});
        DownloadInfo info = null;
        // Only the first matching row is mapped; null means no row has this tag.
        if (cursor.moveToNext()) {
            info = new DownloadInfo();
            info.setD_id(getInt(cursor, "d_id"));
            info.setUrl(getString(cursor, "url"));
            info.setSize(getLong(cursor, "size"));
            info.setDownloadLength(getLong(cursor, "downloadLength"));
            info.setStatus(getInt(cursor, "status"));
            info.setFileDir(getString(cursor, "fileDir"));
            info.setFileName(getString(cursor, "fileName"));
            info.setTempDir(getString(cursor, "tempDir"));
            info.setTempName(getString(cursor, "tempName"));
            info.setTaskTag(getString(cursor, "taskTag"));
        }
        cursor.close();
        return info;
    }

    public boolean checkFileName(String fileDir, String fileName){
        SQLiteDatabase db = getReadable();
        // True when any row has this exact directory and file name, whatever its status. For
        // example ("/sdcard/dl", "a.zip") matches a row stored with those two values.
        Cursor cursor = db.rawQuery("SELECT * FROM download WHERE fileDir = ? "+" AND fileName = ? ",
                new String[]{fileDir ,fileName});
        boolean isHaveFileName;
        if(cursor.moveToNext()){
            isHaveFileName = true;
        }else{
            isHaveFileName = false;
        }
        cursor.close();
        return isHaveFileName;
    }
}
