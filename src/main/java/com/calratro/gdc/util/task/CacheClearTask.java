/*
 * Clears cached data on a background thread and then tells an optional Listener that it has
 * finished. The cleared data is the app cache directory, the "gcache" directory and Glide's disk
 * cache, plus the stored messages for the current token when requested. doInBackground runs
 * clearAll, which deletes the files and token records before the image caches. Each step catches
 * and prints its own exceptions, so one failure does not stop the rest. The listener is called
 * only on normal completion and never after cancel.
 */
package com.calratro.gdc.util.task;

import android.content.Context;
import android.os.AsyncTask;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.artifex.util.StorageUtils;
import com.bumptech.glide.Glide;
import com.calratro.gdc.database.MessageDao;
import com.calratro.gdc.util.NetworkUtils;

import java.io.File;

/**
 * 缓存清理任务
 */
public class CacheClearTask extends AsyncTask<Integer, Integer, Integer> {

    /**
     * 上下文
     */
    private Context context;
    /**
     * 是否同时删除当前Token对应的本地记录
     */
    private boolean clearToken;
    /**
     * 结果监听器
     */
    private Listener listener;

    /**
     * This constructor also deletes the saved token's message records.
     */
    public CacheClearTask(Context context, Listener listener) {
        this.context = context;
        this.clearToken = true;
        this.listener = listener;
    }

    public CacheClearTask(Context context, boolean clearToken, Listener listener) {
        this.context = context;
        this.clearToken = clearToken;
        this.listener = listener;
    }

    /**
     * Runs on the UI thread after {@link #isCancelled()} returns true.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * 删除当前Token对应的本地记录
     */
    private void clearSavedToken() {
        try {
            // Both objects come from the shared bean factory; a failure to obtain them or to
            // delete is printed and ignored.
            MessageDao mDao = BFactoryHelper.getBFactory().getBean(MessageDao.class);
            PreferUtil pU = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
            String token = pU.getString("token", "");
            // The stored token is used as the user id for deletion, and the boolean outcome is
            // only printed.
            boolean res = mDao.deleteByUserId(token);
            System.out.println(res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理缓存文件
     *
     * @param context 上下文
     */
    private void clearCaches(Context context) {
        try {
            File cacheDir = StorageUtils.getCacheDirectory(context);
            if (cacheDir != null) {
                // This only marks the directory for deletion when the VM exits; the next block
                // deletes it right away.
                cacheDir.deleteOnExit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File cacheDir = StorageUtils.getCacheDirectory(context);
            if (cacheDir != null) {
                if (cacheDir.isDirectory()) {
                    // A directory needs its contents removed first, because File.delete fails on a
                    // non-empty directory.
                    deleteRecursively(cacheDir);
                } else {
                    cacheDir.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (clearToken) {
            clearSavedToken();
        }
    }

    /**
     * 递归删除文件(夹)
     *
     * @param fileOrDirectory
     * @throws Exception
     */
    private static void deleteRecursively(File fileOrDirectory) throws Exception {
        // Deletion is depth-first: every child file or subdirectory goes before the directory
        // itself. listFiles returns null when the path is not a readable directory; the length
        // read then throws and the caller's catch ends that deletion.
        File[] files = fileOrDirectory.listFiles();
        int len = files.length;
        // Both branches end by deleting fileOrDirectory, so an empty directory is simply removed.
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                if (files[i].isDirectory()) {
                    deleteRecursively(files[i]);
                } else {
                    files[i].delete();
                }
            }
            fileOrDirectory.delete();
        } else {
            fileOrDirectory.delete();
        }
    }

    /**
     * 清空图片缓存
     *
     * @param context 上下文
     */
    private void clearImageCache(Context context) {
        try {
            // Glide's clearDiskCache must run off the main thread, and that holds here because
            // this is reached from doInBackground.
            Glide.get(context).clearDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File file = new File(NetworkUtils.getCacheDirPath(context, "gcache"));
            if (file != null) {
                if (file.isDirectory()) {
                    deleteRecursively(file);
                } else {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected Integer clearAll(Integer... params) {
        clearCaches(context);
        clearImageCache(context);
        // The result is always 0, and failures show up only in the log.
        return 0;
    }

    protected void deliverResult(Integer result) {
        // The listener is optional; when it is null, nothing is notified.
        super.onPostExecute(result);
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * Runs on the UI thread after {@link #clearAll}. The
     * specified result is the value returned by {@link #doInBackground}.
     *
     * This method won't be invoked if the task was cancelled.
     */
    @Override
    protected void onPostExecute(Integer result) {
        deliverResult(result);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Integer doInBackground(Integer... params) {
        return clearAll(params);
    }

    public interface Listener {
        /**
         * 清理完成
         */
        void onFinished();
    }
}
