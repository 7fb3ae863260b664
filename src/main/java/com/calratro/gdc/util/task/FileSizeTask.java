package com.calratro.gdc.util.task;

import android.os.AsyncTask;

import com.calratro.gdc.util.FileSizeUtils;

/**
 * 文件(夹)大小统计任务
 */
public class FileSizeTask extends AsyncTask<Integer, Integer, Double> {

    private String path;
    /**
     * 结果监听器
     */
    private SizeListener listener;

    public FileSizeTask(String path, SizeListener listener) {
        this.path = path;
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
            size = FileSizeUtils.getFileSize(path, 1);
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
         * 返回文件(夹)大小
         *
         * @param size 文件(夹)大小
         */
        void onSize(Double size);
    }
}
