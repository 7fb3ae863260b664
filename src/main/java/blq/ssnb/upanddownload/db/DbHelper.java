package blq.ssnb.upanddownload.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 上传、下载任务表
 */
public class DbHelper extends SQLiteOpenHelper {
    private static DbHelper helper;

    private DbHelper(Context context) {
        super(context, "upanddownload.db", null, 1);
    }

    public static synchronized DbHelper singleton(Context context) {
        if (helper == null) {
            helper = new DbHelper(context.getApplicationContext());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE download(d_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, size INTEGER,"
                + " downloadLength INTEGER, status INTEGER, fileDir TEXT, fileName TEXT, tempDir TEXT,"
                + " tempName TEXT, taskTag TEXT)");
        db.execSQL("CREATE TABLE upload(u_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, size INTEGER,"
                + " uploadLength INTEGER, status INTEGER, fileDir TEXT, fileName TEXT, taskTag TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
