package blq.ssnb.upanddownload.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作
 */
public class FileUtil {

    public boolean isFileExists(String dir, String name) {
        return new File(dir, name).isFile();
    }

    public void delete(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /** 文件不存在时返回 null */
    public File getFile(String dir, String name) {
        File file = new File(dir, name);
        return file.isFile() ? file : null;
    }

    /** 建好目录和文件（已存在则保留）并返回 */
    public File createFile(String dir, String name) throws IOException {
        File parent = new File(dir);
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("无法创建目录 " + dir);
        }
        File file = new File(parent, name);
        file.createNewFile();
        return file;
    }

    /** 复制文件；目标已存在且 overwrite 为 false 时不复制 */
    public void copyFile(String src, String dst, boolean overwrite) throws IOException {
        File to = new File(dst);
        if (to.exists() && !overwrite) {
            return;
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** SD 卡未挂载时返回 null */
    public String getSdCardPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return null;
    }
}
