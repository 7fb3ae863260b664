/*
 * Fetches several URLs in sequence with HttpUtil.getWithCache on one AsyncTask, pairing each URL
 * with an int code, and reports through a BatchCallback. execute pushes the task onto the stack
 * before starting it. onStart then runs on the main thread, and each result reaches onItemResult
 * from the worker thread. On completion the task removes itself and calls onComplete with the
 * array, then onFinished; cancelling skips onComplete and calls only onFinished. Every callback
 * method is invoked without a null check, so a non-null BatchCallback is required.
 */
package com.calratro.gdc.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.SparseArray;

import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.ResData;

import java.util.Iterator;
import java.util.Stack;

public class IntArrayRequestManager {

    private Context context;
    private BatchCallback callback;
    private SparseArray<Object> values;
    private Stack<IntArrayRequestTask> tasks = null;

    public IntArrayRequestManager(Context context, BatchCallback callback) {
        this.context = context;
        this.callback = callback;
        tasks = new Stack<>();
        values = new SparseArray<>();
    }

    public Object getValue() {
        return getValue(0);
    }

    public Object getValue(int key) {
        return values.get(key);
    }

    public void putValue(int key, Object value) {
        if (isIdle()) {
            values.put(key, value);
        }
    }

    public void setCallback(BatchCallback callback) {
        if (isIdle()) {
            this.callback = callback;
        }
    }

    public void putValue(Object value) {
        putValue(0, value);
    }

    public void execute(String[] urls) {
        // A fresh int array is all zeros, so each URL is fetched with code 0.
        int[] codes = new int[urls.length];
        execute(urls, codes);
    }

    /**
     * codes must have at least urls.length entries, codes[i] going with urls[i].
     */
    public void execute(String[] urls, int[] codes) {
        if (isIdle()) {
            synchronized (this) {
                int sdk = Build.VERSION.SDK_INT;
                IntArrayRequestTask task = new IntArrayRequestTask(urls, codes, callback);
                // Pushing before starting matters here: executeOnExecutor runs onPreExecute, and
                // so onStart, synchronously, and the manager already reports busy there.
                tasks.add(task);
                if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                    task.execute();
                } else {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    //取消
    public void cancel() {
        // No idle check is needed; on an empty stack the loop simply does nothing.
        Iterator<IntArrayRequestTask> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            try {
                IntArrayRequestTask task = iterator.next();
                if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                    task.cancel(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isIdle() {
        return tasks.size() == 0;
    }

    //请求任务
    private class IntArrayRequestTask extends AsyncTask<Void, Integer, ResData[]> {

        private String[] urls;
        private int[] codes;
        private BatchCallback callback;

        public IntArrayRequestTask(String[] urls, int[] codes,
                                   BatchCallback callback) {
            this.urls = urls;
            this.codes = codes;
            this.callback = callback;
        }

        protected ResData[] request(Void... params) {
            ResData[] resDatas = new ResData[urls.length];
            ResData resData;
            for (int i = 0; i < urls.length; i++) {
                // The network is checked before every URL; once it is lost, each remaining item
                // gets a code 10001 ResData without a request.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    resData = new ResData(10001, "没有检测到可用网络，请检查网络是否开启！");
                } else {
                    resData = HttpUtil.getWithCache(urls[i], this.codes[i]);
                }
                resData.setPosition(i);
                callback.onItemResult(resData);
                resDatas[i] = resData;
            }
            return resDatas;
        }

        protected void deliver(ResData[] resData) {
            // Removing first leaves the manager idle inside onComplete and onFinished, so they can
            // start the next batch.
            tasks.remove(this);
            callback.onComplete(resData);
            callback.onFinished();
        }

        @Override
        protected void onPreExecute() {
            callback.onStart();
        }

        @Override
        protected ResData[] doInBackground(Void... params) {
            return request(params);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            tasks.remove(this);
            callback.onFinished();
        }

        @Override
        protected void onPostExecute(ResData[] resDatas) {
            deliver(resDatas);
        }
    }

}
