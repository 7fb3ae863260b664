/*
 * Runs a batch of form POST requests on one AsyncTask and reports through a BatchCallback. execute
 * starts a task only when no earlier task is still in the tasks stack. The task walks the URLs in
 * order and hands each ResData to onItemResult from the worker thread. Then, on the main thread,
 * it removes itself from the stack and calls onComplete with the whole array, followed by
 * onFinished. After cancel only onFinished is called, and values and the callback can be changed
 * only while idle.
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
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class BatchRequestManager {

    private Context context;
    private BatchCallback callback;
    private SparseArray<Object> values;
    /**
     * Holds the task in flight; isIdle is true only when it is empty, and tasks remove themselves
     * when they finish or are cancelled.
     */
    private Stack<BatchRequestTask> tasks = null;

    public BatchRequestManager(Context context, BatchCallback callback) {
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

    /**
     * urls and params are read by index in step, so params needs at least urls.length maps, map i
     * going with urls[i]; an empty urls array yields an empty result array, and calls while busy
     * are ignored.
     */
    public void execute(String[] urls, List<Map<String, String>> params) {
        if (isIdle()) {
            synchronized (this) {
                int sdk = Build.VERSION.SDK_INT;
                BatchRequestTask task = new BatchRequestTask(urls, params, callback);
                // executeOnExecutor only exists from HONEYCOMB on; there the shared thread pool
                // lets this task run beside other tasks instead of waiting on the serial default
                // executor.
                if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                    task.execute();
                } else {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                // AsyncTask.execute must be called on the main thread, where onPostExecute also
                // runs, so the removal in deliver cannot happen before this push.
                tasks.add(task);
            }
        }
    }

    public void cancel() {
        if (!isIdle()) {
            Iterator<BatchRequestTask> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                try {
                    BatchRequestTask task = iterator.next();
                    // cancel(true) may interrupt the worker thread, and AsyncTask then calls
                    // onCancelled instead of onPostExecute, so onComplete is skipped.
                    if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                        task.cancel(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isIdle() {
        return tasks.size() == 0;
    }

    //请求任务
    private class BatchRequestTask extends AsyncTask<Void, Integer, ResData[]> {

        private String[] urls;
        private List<Map<String, String>> params;
        private BatchCallback callback;

        public BatchRequestTask(String[] urls, List<Map<String, String>> params, BatchCallback callback) {
            this.urls = urls;
            this.params = params;
            this.callback = callback;
        }

        protected ResData[] request(Void... params) {
            ResData[] resDatas = new ResData[urls.length];
            ResData resData;
            for (int i = 0; i < urls.length; i++) {
                // The network is checked before each URL, so losing it midway gives every
                // remaining item a code 10001 ResData instead of a request.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    resData = new ResData(10001, "没有检测到可用网络，请检查网络是否开启！");
                } else {
                    resData = HttpUtil.postForm(urls[i], this.params.get(i));
                }
                resData.setPosition(i);
                // This runs on the worker thread without a null check, so the callback must be set
                // and must not touch views directly.
                callback.onItemResult(resData);
                resDatas[i] = resData;
            }
            return resDatas;
        }

        protected void deliver(ResData[] resData) {
            tasks.remove(this);
            if (callback != null) {
                callback.onComplete(resData);
                callback.onFinished();
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ResData[] doInBackground(Void... params) {
            return request(params);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            tasks.remove(this);
            if (callback != null) {
                callback.onFinished();
            }
        }

        @Override
        protected void onPostExecute(ResData[] resDatas) {
            deliver(resDatas);
        }
    }

}
