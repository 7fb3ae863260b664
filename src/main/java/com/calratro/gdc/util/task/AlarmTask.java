/*
 * Checks the user's alarm state on a background thread and hands the resulting ResData to a
 * TaskCallback on the UI thread. start() must first pass the base class's canStart gate. It then
 * registers a new CheckTask with addTask and runs it. The task queries the alarm endpoint and,
 * when no alarm is raised, a second endpoint for a day count, and stores the outcome in the
 * result's transParam. The task leaves the base class's registry through removeTask, on normal
 * finish or on cancel.
 */
package com.calratro.gdc.util.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.util.task.base.BaseRequestTask;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.util.constants.ApiUrls;

/**
 * 检查报警状态
 */
public class AlarmTask extends BaseRequestTask {

    /**
     * 上下文
     */
    private Context context;
    /**
     * 回调函数
     */
    private TaskCallback listener;

    public AlarmTask(Context context, TaskCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 开始加载
     */
    public void start() {
        if (!canStart()) {
            return;
        }
        // The task is created, registered and launched together under this object's lock.
        synchronized (this) {
            int version = Build.VERSION.SDK_INT;
            CheckTask task = new CheckTask(context, listener);
            addTask(task);
            // From Honeycomb on, plain execute() runs AsyncTasks one at a time, so the thread pool
            // executor is named explicitly to keep this request from waiting behind other tasks.
            if (version < Build.VERSION_CODES.HONEYCOMB) {
                task.execute();
            } else {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Only tasks created by later start calls see the new listener, because CheckTask copies the
     * listener when it is built.
     */
    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    private class CheckTask extends AsyncTask<Void, Integer, ResData> {
        /**
         * 上下文
         */
        private Context context;
        /**
         * 回调函数
         */
        private TaskCallback listener;

        public CheckTask(Context context, TaskCallback listener) {
            this.context = context;
            this.listener = listener;
        }

        /* Runs on the UI thread before {@link #doInBackground}. */
        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs on the UI thread after {@link #isCancelled()} returns true.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            // onPostExecute does not run for a cancelled task, so the task is unregistered here
            // instead.
            removeTask(this);
        }

        /* Runs on a background thread. */
        protected ResData checkAlarm(Void... params) {
            ResData res;
            // Without a network no request is made; code 10001 with a message is returned and
            // transParam stays unset.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                res = new ResData(10001, "没有检测到可用网络，请检查网络是否开启！");
            } else {
                //报警
                String token = getPreferences().getString("token", "");
                // A missing token is sent as an empty userSign value.
                String url = HttpUtil.appendParam(ApiUrls.IS_ALARM_URL,
                        "userSign", token);
                res = HttpUtil.getResData(url);
                // A non-zero code from the alarm query is returned unchanged, with no transParam.
                if (res.getResultCode() == 0) {
                    if ("true".equals(res.getData())) {//报警为-1，不报警为天数
                        res.setTransParam(Long.valueOf("-1"));
                    } else {
                        // Example: alarm data "false" followed by day-count data "12" gives
                        // transParam 12, while alarm data "true" skips this request. If this
                        // second call fails, its non-zero ResData replaces the first one.
                        String soDaynumUrl = ApiUrls.SO_DAY_NUM_URL;
                        url = HttpUtil.appendParam(soDaynumUrl, "userSign", token);
                        Log.e("SoDaynum", soDaynumUrl);
                        res = HttpUtil.getResData(url);
                        if (res.getResultCode() == 0) {
                            Log.e("SoDaynum", res.getData());
                            res.setTransParam(Long.valueOf(res.getData()));
                        }
                    }
                }
            }
            return res;
        }

        /**
         * Runs on the UI thread after {@link #checkAlarm(Void...)}
         */
        protected void deliverResult(ResData result) {
            // The task is unregistered before the callback, so the registry no longer holds it
            // even if onResult throws.
            removeTask(this);
            listener.onResult(result);
        }

        /* Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.*/
        @Override
        protected void onPostExecute(ResData result) {
            deliverResult(result);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected ResData doInBackground(Void... params) {
            return checkAlarm(params);
        }
    }
}
