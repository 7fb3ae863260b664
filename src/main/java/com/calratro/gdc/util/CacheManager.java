package com.calratro.gdc.util;

import android.content.Context;

import com.calratro.gdc.util.codec.HexUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 网络数据缓存：以url为键保存响应内容，到期后失效。
 * 每条缓存一个文件，文件开头是到期时间（毫秒），其后是UTF-8内容。
 */
public class CacheManager {

    private final File dir;

    public CacheManager(Context context) {
        dir = context.getDir("httpcache", Context.MODE_PRIVATE);
    }

    /**
     * 取未过期的缓存，没有或已过期时返回null
     */
    public synchronized String get(String url) {
        File file = fileOf(url);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            long expiresAt = in.readLong();
            if (System.currentTimeMillis() >= expiresAt) {
                file.delete();
                return null;
            }
            byte[] body = new byte[(int) file.length() - 8];
            in.readFully(body);
            return new String(body, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
    }

    /**
     * 保存缓存
     *
     * @param seconds 有效时长，单位：秒
     */
    public synchronized void put(String url, String body, int seconds) {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fileOf(url)))) {
            out.writeLong(System.currentTimeMillis() + seconds * 1000L);
            out.write(body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void remove(String url) {
        fileOf(url).delete();
    }

    public synchronized void clear() {
        for (File file : dir.listFiles()) {
            file.delete();
        }
    }

    /**
     * 缓存占用的字节数
     */
    public synchronized long getCacheSize() {
        long size = 0;
        for (File file : dir.listFiles()) {
            size += file.length();
        }
        return size;
    }

    private File fileOf(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return new File(dir, HexUtils.bytesToHex(digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
