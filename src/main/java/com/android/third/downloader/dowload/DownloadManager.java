package com.android.third.downloader.dowload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.third.downloader.task.TaskInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单文件 HTTP 下载：先写 fileName.tmp，完成后改名为 fileName，进度经 OnDownload 报到主线程。
 * 同一 url 正在下载时，再次 startDownload 不做任何事。
 */
public class DownloadManager {
    private static DownloadManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Map<String, TaskInfo> tasks = new HashMap<>();

    private DownloadManager() {
    }

    public static synchronized DownloadManager instance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void startDownload(String url, String savePath, String fileName, OnDownload listener) {
        final TaskInfo task = new TaskInfo(url, savePath, fileName, 0, listener);
        synchronized (tasks) {
            if (tasks.containsKey(url)) {
                return;
            }
            tasks.put(url, task);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(task.getSavePath(), task.getFileName());
                File temp = new File(task.getSavePath(), task.getFileName() + ".tmp");
                try {
                    download(task, temp);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (!temp.renameTo(file)) {
                        throw new IOException("重命名失败 " + file);
                    }
                    report(task, 100, file);
                } catch (IOException e) {
                    e.printStackTrace();
                    temp.delete();
                    report(task, 0, null);
                } finally {
                    synchronized (tasks) {
                        tasks.remove(task.getUrl());
                    }
                }
            }
        });
    }

    private void download(TaskInfo task, File temp) throws IOException {
        temp.getParentFile().mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    done += len;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // 100 留到文件就位后再报
                    if (progress != task.getProgress() && progress < 100) {
                        report(task, progress, null);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private void report(final TaskInfo task, final int progress, final File finished) {
        task.setProgress(progress);
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.getListener().onDownloading(task.getUrl(), progress);
                if (finished != null) {
                    task.getListener().onDownloadFinished(finished);
                }
            }
        });
    }
}
