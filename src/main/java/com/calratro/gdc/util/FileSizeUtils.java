/*
 * Measures a single file or a whole directory tree in bytes, and reports the result either as a
 * number in a chosen unit or as text with an automatically chosen unit. getFileSize and
 * getFileSizeText both choose between getDirectorySize, which recurses down to getFileLength for
 * each regular file, and getFileLength directly. They then pass the byte total to convertSize or
 * formatSize. Failures are logged and reported as size 0 instead of being thrown.
 */
package com.calratro.gdc.util;

import android.util.Log;

import com.android.third.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 获取文件大小（包括文件夹大小）
 */
public class FileSizeUtils {

    /**
     * These are the unit selectors for getFileSize, and each unit is 1024 times the previous one.
     */
    public static final int UNIT_B = 1;

    public static final int UNIT_KB = 2;

    public static final int UNIT_MB = 3;

    public static final int UNIT_GB = 4;

    /**
     * 单位转换
     * <p>
     * B:1; KB:2; MB:3; GB:4
     * <p>
     */
    private static double convertSize(long size, int unit) {
        // Locale.ROOT keeps "." as the decimal separator, so Double.valueOf can parse the
        // two-decimal text back. For example, 1536 bytes in KB formats as 1.50 and returns 1.5.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));

        double result = 0;
        switch (unit) {
        case FileSizeUtils.UNIT_B:
            result = Double.valueOf(df.format(size * 1.0));
            break;
        case FileSizeUtils.UNIT_KB:
            result = Double.valueOf(df.format(size * 1.0 / 1024));
            break;
        case FileSizeUtils.UNIT_MB:
            result = Double.valueOf(df.format(size * 1.0 / 1048576));
            break;
        case FileSizeUtils.UNIT_GB:
            result = Double.valueOf(df.format(size * 1.0 / 1073741824));
            break;
        }
        // A unit other than 1 to 4 matches no case, so the result is 0.
        return result;
    }

    /**
     * 获取文件大小
     */
    public static double getFileSize(String path, int unit) {

        File file = new File(path);
        long fileS = 0;
        // An exception anywhere in the tree walk skips the assignment, so fileS stays 0.
        try {
            if (file.isDirectory()) {
                fileS = getDirectorySize(file);
            } else {
                fileS = getFileLength(file);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }

        return FileSizeUtils.convertSize(fileS, unit);

    }

    private static long getFileLength(File file) throws Exception {
        long size = 0;
        // A missing file contributes 0 bytes.
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                // The size is the file's length, read once the file is opened.
                size = file.length();
            }
        } else {
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }

        return size;
    }

    /**
     * Used to format the size of the file
     */
    public static String formatSize(long size) {
        String sizeStr = "";
        // This format uses the default locale, so the decimal separator in the text can vary by
        // device.
        DecimalFormat df = new DecimalFormat("#.00");
        // Zero is handled separately because the #.00 pattern would render it as .00. The
        // thresholds pick the largest unit that keeps the value at 1 or more, so 1536 gives 1.50KB
        // and 500 gives 500.00B.
        if (size != 0) {
            if (size < 1024) {
                sizeStr = df.format((double) size) + "B";
            } else if (size < 1048576) {
                sizeStr = df.format((double) size / 1024) + "KB";
            } else if (size < 1073741824) {
                sizeStr = df.format((double) size / 1048576) + "MB";
            } else {
                sizeStr = df.format((double) size / 1073741824) + "GB";
            }
        } else {
            sizeStr = "0B";
        }

        return sizeStr;
    }

    /**
     * 获取文件大小
     */
    public static String getFileSizeText(String path) {
        File file = new File(path);
        long fileS = 0;
        try {
            if (file.isDirectory()) {
                fileS = getDirectorySize(file);
            } else {
                fileS = getFileLength(file);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }

        return FileSizeUtils.formatSize(fileS);

    }

    /**
     * 递归获取文件夹大小
     */
    private static long getDirectorySize(File dir) throws Exception {
        long size = 0;
        File[] fileList = dir.listFiles();
        // Sums the regular files and recurses into subdirectories, so the total covers every level
        // of the tree.
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                size = size + getDirectorySize(fileList[i]);
            } else {
                size = size + getFileLength(fileList[i]);
            }
        }
        return size;
    }

    /**
     * 获取文件名
     */
    public static String getFileName(String path) {
        String fileName = null;
        String filePath = path;
        if (StringUtils.isBlank(filePath)) {
            return null;
        } else {
            filePath = filePath.trim();
            // Keeps the text after the last "/". With no slash it keeps the whole trimmed path,
            // and with a trailing "/" it gives an empty string. Blank input returns null.
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            return fileName;
        }
    }

}
