package com.calratro.gdc.util.task;

import android.content.Context;
import android.os.AsyncTask;

import com.android.third.util.StringUtils;
import com.artifex.util.StorageUtils;
import com.calratro.gdc.util.FileSizeUtils;
import com.calratro.gdc.util.NetworkUtils;

/**
 * 缓存统计任务
 */
public class CacheSizeTask extends AsyncTask<Integer, Integer, Double> {

    /**
     * 上下文
     */
    private Context context;
    /**
     * 结果监听器
     */
    private SizeListener listener;

    public CacheSizeTask(Context context, SizeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Runs on the UI thread after {@link #isCancelled()} returns true.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    protected Double computeSize(Integer... params) {
        double size = 0;
        try {
            String path = StorageUtils.getCacheDirectory(context).getAbsolutePath();
            if (StringUtils.isNotBlank(path)) {
                size = FileSizeUtils.getFileSize(path, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String path = NetworkUtils.getCacheDirPath(context, "gcache");
            if (StringUtils.isNotBlank(path)) {
                size += FileSizeUtils.getFileSize(path, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    protected void deliverSize(Double size) {
        super.onPostExecute(size);
        if (listener != null) {
            listener.onSize(size);
        }
    }

    /**
     * Runs on the UI thread after {@link #computeSize}. The
     * specified result is the value returned by {@link #doInBackground}.
     *
     * This method won't be invoked if the task was cancelled.
     */
    @Override
    protected void onPostExecute(Double size) {
        deliverSize(size);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Double doInBackground(Integer... params) {
        return computeSize(params);
    }

    public interface SizeListener {
        /**
         * 返回缓存大小
         *
         * @param size 缓存大小
         */
        void onSize(Double size);
    }
}
