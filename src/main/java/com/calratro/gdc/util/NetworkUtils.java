package com.calratro.gdc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

/**
 * 网络状态、应用版本和本地文件目录
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 文档下载目录
     */
    public static String getDownloadDir(Context context) {
        return getCacheDirPath(context, "download");
    }

    /**
     * 拍照保存目录
     */
    public static String getMediaDir(Context context) {
        return getCacheDirPath(context, "media");
    }

    /**
     * 分享二维码目录
     */
    public static File getQrCodeDir(Context context) {
        return new File(getCacheDirPath(context, "qrcode"));
    }

    /**
     * 应用文件目录（有外部存储时在外部存储）下的子目录，不存在时创建
     */
    public static String getCacheDirPath(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * 巡检上传的标识：账号_设备标识
     */
    public static String buildSign(Context context, String accName) {
        return accName + "_" + DeviceUtil.getDeviceId(context);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
