/*
 * Fetches one URL with HttpUtil.getWithCache on an AsyncTask, pairing it with an int code that
 * defaults to 0. Results take two paths. An optional ResultCallback gets the fetched ResData at
 * once on the worker thread. The TaskCallback gets it on the main thread after the task has
 * removed itself from the stack, followed by onFinished. execute is ignored while a task is in the
 * stack, cancel leaves only onFinished to be called, and values holds int-keyed caller data
 * writable only while idle.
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

/**
 * Http请求管理器
 */
public class SingleRequestManager {

    private Context context;
    private TaskCallback callback;
    private SparseArray<Object> values;
    private Stack<SingleRequestTask> tasks = null;

    /**
     * Optional; unlike callback it can be replaced at any time, but a running task keeps the one
     * it was built with.
     */
    private ResultCallback resultCallback;

    public SingleRequestManager(Context context, TaskCallback callback) {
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

    public void setResultCallback(ResultCallback callback) {
        this.resultCallback = callback;
    }

    public void setCallback(TaskCallback callback) {
        if (isIdle()) {
            this.callback = callback;
        }
    }

    public void putValue(Object value) {
        putValue(0, value);
    }

    public void execute(String url) {
        execute(url, 0);
    }

    public void execute(String url, int code) {
        if (isIdle()) {
            synchronized (this) {
                int sdk = Build.VERSION.SDK_INT;
                SingleRequestTask task = new SingleRequestTask(url, code, callback, resultCallback);
                // The task is pushed before it starts, so isIdle is already false during
                // onPreExecute.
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
        if (!isIdle()) {
            Iterator<SingleRequestTask> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                try {
                    SingleRequestTask task = iterator.next();
                    // Only RUNNING tasks are interrupted with cancel(true).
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
    private class SingleRequestTask extends AsyncTask<Void, Integer, ResData> {

        private String url;
        private int code;
        private TaskCallback callback;
        private ResultCallback resultCallback;

        public SingleRequestTask(String url, int code, TaskCallback callback,
                                 ResultCallback resultCallback) {
            this.url = url;
            this.code = code;
            this.callback = callback;
            this.resultCallback = resultCallback;
        }

        protected ResData request(Void... params) {
            ResData resData;
            // Without a network the code 10001 ResData is returned without reaching
            // resultCallback; only the TaskCallback sees it.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                resData = new ResData(10001, "没有检测到可用网络，请检查网络是否开启！");
            } else {
                resData = HttpUtil.getWithCache(url, code);
                //马上回调单个结果
                if (resultCallback != null) {
                    // Runs on the worker thread, before onPostExecute; a receiver that updates
                    // views must post to the main thread itself.
                    resultCallback.onResult(resData);
                }
            }
            return resData;
        }

        protected void deliver(ResData resData) {
            // Leaving the stack first lets onResult start another request on this manager.
            tasks.remove(this);
            if (callback != null) {
                callback.onResult(resData);
                callback.onFinished();
            }
        }

        @Override
        protected ResData doInBackground(Void... params) {
            return request(params);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled task skips onResult; resultCallback may already have been called if the
            // fetch finished before cancellation.
            tasks.remove(this);
            if (callback != null) {
                callback.onFinished();
            }
        }

        @Override
        protected void onPostExecute(ResData resData) {
            deliver(resData);
        }

        @Override
        protected void onPreExecute() {
        }
    }
}
