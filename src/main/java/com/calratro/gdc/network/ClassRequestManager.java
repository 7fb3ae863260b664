/*
 * Loads a Class object off the main thread through a ClassLoadCallback and hands it back on the
 * main thread. execute starts a task only when the tasks stack is empty. The task calls loadClass
 * on a worker thread, then removes itself from the stack and calls onLoaded and onFinished. After
 * cancel only onFinished runs, and values and the callback can be replaced only while no task is
 * in the stack.
 */
package com.calratro.gdc.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.Stack;

/**
 * 类的异步操作管理类
 *
 * @param <T> 类类型
 */
public class ClassRequestManager<T> {

    private Context context;
    private ClassLoadCallback callback;
    private SparseArray<Object> values;
    /**
     * Holds the task in flight; isIdle is true only when it is empty.
     */
    private Stack<ClassLoadTask> tasks = null;

    public ClassRequestManager(Context context, ClassLoadCallback callback) {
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

    public void setCallback(ClassLoadCallback callback) {
        if (isIdle()) {
            this.callback = callback;
        }
    }

    public void putValue(Object value) {
        putValue(0, value);
    }

    /**
     * 执行
     */
    public void execute() {
        // Calls made while a task is in the stack are dropped without notice.
        if (isIdle()) {
            synchronized (this) {
                int sdk = Build.VERSION.SDK_INT;
                // The task keeps this callback, so a later setCallback only affects the next
                // execute.
                ClassLoadTask task = new ClassLoadTask(callback);
                if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                    task.execute();
                } else {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                tasks.add(task);
            }
        }
    }

    /**
     * 取消
     */
    public void cancel() {
        if (!isIdle()) {
            Iterator<ClassLoadTask> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                try {
                    ClassLoadTask task = iterator.next();
                    // A task cancelled here gets onCancelled rather than onPostExecute, so
                    // onLoaded is skipped.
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
    private class ClassLoadTask extends AsyncTask<Void, Integer, Class<T>> {

        private ClassLoadCallback callback;

        public ClassLoadTask(ClassLoadCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
        }

        protected Class<T> load(Void... params) {
            Class<T> result = null;
            // With no callback the task still runs and yields null, but deliver then reports
            // nothing.
            if (callback != null) {
                result = callback.loadClass();
            }
            return result;
        }

        protected void deliver(Class<T> result) {
            // Removing first makes the manager idle inside onLoaded and onFinished, so those
            // callbacks may call putValue, setCallback or execute again.
            tasks.remove(this);
            if (callback != null) {
                callback.onLoaded(result);
                callback.onFinished();
            }
        }

        @Override
        protected Class<T> doInBackground(Void... params) {
            return load(params);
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
        protected void onPostExecute(Class<T> result) {
            deliver(result);
        }
    }
}
