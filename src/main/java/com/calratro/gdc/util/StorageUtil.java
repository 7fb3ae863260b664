package com.calratro.gdc.util;

import android.os.Environment;

/**
 * 外部存储
 */
public class StorageUtil {

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
