/*
 * Sends one form POST through HttpUtil.postForm on an AsyncTask and reports through a
 * TaskCallback. execute starts a task only when the tasks stack is empty. The task first checks
 * the network and, if none is available, returns a code 10001 ResData without sending. On the main
 * thread it then removes itself from the stack and calls onResult and onFinished, while a
 * cancelled task calls only onFinished. values holds caller data keyed by int, with key 0 as the
 * default, and, like the callback, is writable only while idle.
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
import java.util.Map;
import java.util.Stack;

public class RequestManager {

    private Context context;
    private TaskCallback callback;
    private SparseArray<Object> values;
    /**
     * Non-empty while a request is pending, which is how isIdle and the setters tell busy from
     * idle.
     */
    private Stack<MapRequestTask> tasks = null;

    public RequestManager(Context context, TaskCallback callback) {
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

    public void setCallback(TaskCallback callback) {
        if (isIdle()) {
            this.callback = callback;
        }
    }

    public void putValue(Object value) {
        putValue(0, value);
    }

    /**
     * 执行HTTP请求
     *
     * @param url    地址
     * @param params 参数
     */
    public void execute(String url, Map<String, String> params) {
        if (isIdle()) {
            synchronized (this) {
                int sdk = Build.VERSION.SDK_INT;
                // The task keeps the callback passed here, so it keeps using it for the whole
                // request.
                MapRequestTask task = new MapRequestTask(url, params, callback);
                // executeOnExecutor needs HONEYCOMB; on later devices the shared thread pool lets
                // this request run in parallel with other tasks.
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
            Iterator<MapRequestTask> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                try {
                    MapRequestTask task = iterator.next();
                    // cancel(true) can interrupt the request thread; AsyncTask then calls
                    // onCancelled instead of onPostExecute, so onResult is skipped.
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
    private class MapRequestTask extends AsyncTask<Void, Integer, ResData> {

        private String url;
        private Map<String, String> params;
        private TaskCallback callback;

        public MapRequestTask(String url, Map<String, String> params, TaskCallback callback) {
            this.url = url;
            this.params = params;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
        }

        protected ResData request(Void... params) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return new ResData(10001, "没有检测到可用网络，请检查网络是否开启！");
            }
            return HttpUtil.postForm(url, this.params);
        }

        protected void deliver(ResData resData) {
            // Removing first means the manager is idle again by the time onResult runs, so
            // onResult can issue the next request.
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
            tasks.remove(this);
            if (callback != null) {
                callback.onFinished();
            }
        }

        @Override
        protected void onPostExecute(ResData resData) {
            deliver(resData);
        }
    }
}
