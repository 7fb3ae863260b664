/*
 * Loads a list off the main thread through a ListLoadCallback. execute starts a task only when the
 * tasks stack is empty. The task calls loadList on a worker thread, then on the main thread
 * removes itself from the stack and passes the list to onLoaded before onFinished. cancel
 * interrupts a running task, after which only onFinished runs; values and the callback can be
 * changed only while idle, and the keyless getValue and putValue use key 0.
 */
package com.calratro.gdc.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * 列表数据加载
 *
 * @param <T>
 */
public class ListRequestManager<T> {

    private Context context;
    private ListLoadCallback callback;
    private SparseArray<Object> values;
    /**
     * Holds the pending task; isIdle is true only when it is empty.
     */
    private Stack<ListLoadTask> tasks = null;

    public ListRequestManager(Context context, ListLoadCallback callback) {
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

    public void setCallback(ListLoadCallback callback) {
        if (isIdle()) {
            this.callback = callback;
        }
    }

    public void putValue(Object value) {
        putValue(0, value);
    }

    /**
     * 执行请求
     */
    public void execute() {
        if (isIdle()) {
            synchronized (this) {
                int sdk = Build.VERSION.SDK_INT;
                // The callback is captured now; a later setCallback only reaches the next execute.
                ListLoadTask task = new ListLoadTask(callback);
                if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                    task.execute();
                } else {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                // AsyncTask.execute is a main-thread call, as is onPostExecute, so the task's
                // removal in deliver cannot precede this push.
                tasks.add(task);
            }
        }
    }

    /**
     * 取消
     */
    public void cancel() {
        if (!isIdle()) {
            Iterator<ListLoadTask> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                try {
                    ListLoadTask task = iterator.next();
                    // A cancelled task gets onCancelled instead of onPostExecute, so onLoaded is
                    // never called for it.
                    if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                        task.cancel(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断是否空闲
     *
     * @return
     */
    public boolean isIdle() {
        return tasks.size() == 0;
    }

    //请求任务
    private class ListLoadTask extends AsyncTask<Void, Integer, List<T>> {

        private ListLoadCallback callback;

        public ListLoadTask(ListLoadCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
        }

        protected List<T> loadList(Void... params) {
            List<T> result = null;
            // A null callback makes the task return null and deliver nothing.
            if (callback != null) {
                result = callback.loadList();
            }
            return result;
        }

        protected void deliver(List<T> result) {
            // Removing before the callbacks makes the manager idle inside onLoaded, so it may
            // start the next load.
            tasks.remove(this);
            if (callback != null) {
                callback.onLoaded(result);
                callback.onFinished();
            }
        }

        @Override
        protected List<T> doInBackground(Void... params) {
            return loadList(params);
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
        protected void onPostExecute(List<T> result) {
            deliver(result);
        }
    }
}
