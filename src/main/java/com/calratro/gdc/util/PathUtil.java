package com.calratro.gdc.util;

/**
 * 路径处理
 */
public class PathUtil {

    /**
     * 路径中的文件名，如 /a/b/c.jpg 为 c.jpg
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
