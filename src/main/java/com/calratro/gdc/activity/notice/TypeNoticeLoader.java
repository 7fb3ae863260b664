/*
 * Loads the message list for one notice type on a background AsyncTask. NoticeTask asks the
 * message endpoint for entries newer than the stored version of that type, saves each entry
 * locally and moves the stored version forward. It then returns the whole local list for the type,
 * so cached messages are shown even when the request fails. Error codes are set only when the
 * local list is empty.
 */
package com.calratro.gdc.activity.notice;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.gdc.database.MessageDao;
import com.calratro.gdc.database.MessageVersionDao;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.util.task.base.BaseRequestTask;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.IndexNotifies;
import com.calratro.gdc.vo.commuData.MessageVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import com.calratro.gdc.util.constants.ApiUrls;

/**
 * 消息加载处理类
 */
public class TypeNoticeLoader extends BaseRequestTask {

    private Context context;
    /**
     * The message type sent to the server and used as the key for every DAO read and write in this
     * loader.
     */
    private int noticeType;

    private TaskCallback callback;

    public TypeNoticeLoader(Context context, int noticeType, TaskCallback callback) {
        this.context = context;
        this.noticeType = noticeType;
        this.callback = callback;
    }

    /**
     * Same start pattern as the group loader: the task is registered with addTask and run on the
     * thread pool from Honeycomb on.
     */
    public void startLoading(){
        if(canStart()) {
            synchronized (this) {
                int sdk_version = Build.VERSION.SDK_INT;
                NoticeTask noticeTask = new NoticeTask(callback);
                addTask(noticeTask);
                if (sdk_version < Build.VERSION_CODES.HONEYCOMB) {
                    noticeTask.execute();
                } else {
                    noticeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    /**
     * 异步任务执行类
     */
    private class NoticeTask extends AsyncTask<Void, Integer, ResData>{

        private TaskCallback callback;

        public NoticeTask(TaskCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ResData doInBackground(Void... params) {
            return loadNotices(params);
        }

        protected ResData loadNotices(Void... params) {
            // Reads the token with an empty-string default; the network check is only made after
            // the request, so the request is attempted even when offline.
            String token = getPreferences().getString("token", "");
            MessageVersionDao messageVersionDao = BFactoryHelper.getBFactory().getBean(MessageVersionDao.class);
            MessageDao messageDao = BFactoryHelper.getBFactory().getBean(MessageDao.class);
            ResData resData;
            MessageVersion messageVersion = messageVersionDao.findVersion(token, noticeType);
            List<BasicNameValuePair> urlParams = new ArrayList<BasicNameValuePair>();
            urlParams.add(new BasicNameValuePair("userSign", token));
            urlParams.add(new BasicNameValuePair("type", String.valueOf(noticeType)));
            // With no stored version for the type, the current time in milliseconds is sent as the
            // version instead.
            urlParams.add(new BasicNameValuePair("version", String.valueOf(messageVersion == null ? System.currentTimeMillis() : messageVersion.getVersion())));
            resData = HttpUtil.getResData(HttpUtil.appendQuery(ApiUrls.SHOW_MESSAGE_URL, urlParams));
            if (resData.getResultCode() == 0) {
                List<IndexNotifies> listData = parseList(resData.getData(), IndexNotifies.class);
                if (listData != null && listData.size() > 0) {
                    for (IndexNotifies data : listData) {
                        // Every entry with a non-null time is inserted, without comparing it with
                        // the stored version.
                        if (data.getCtime() != null) {
                            messageDao.insertMessage(token, noticeType, data.getId(), data.getTitle(), data.getContent(), data.getState(),
                                    data.getCtime().longValue());
                        }
                    }
                    // The first entry after sorting by IndexNotifies' natural ordering supplies
                    // the new version, or the current time if its time is null.
                    Collections.sort(listData);
                    IndexNotifies messageVo = listData.get(0);
                    messageVersionDao.saveVersion(token, noticeType,
                            Long.valueOf(messageVo.getCtime() == null ? System.currentTimeMillis() : messageVo.getCtime().longValue()));
                }
            }
            // The returned list always comes from the local table, whatever the server answered.
            List<IndexNotifies> dataList = messageDao.getMessages(token, noticeType);
            if (dataList != null && dataList.size() > 0) {
                resData.setTransSparams(dataList);
            } else {
                // An empty local list is reported as 10001 when offline, otherwise as 10000 with a
                // retry message.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    resData = new ResData(10001, "\u6ca1\u6709\u68c0\u6d4b\u5230\u53ef\u7528\u7f51\u7edc\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u5f00\u542f\uff01");
                } else {
                    resData.setResultCode(10000);
                    resData.setResultMessage("\u6682\u65f6\u6ca1\u6709\u67e5\u8be2\u5230\u8bb0\u5f55\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                }
            }
            return resData;
        }

        private void deliverResult(ResData result) {
            removeTask(this);
            callback.onResult(result);
            callback.onFinished();
        }

        @Override
        protected void onPostExecute(ResData result) {
            deliverResult(result);
        }

        @Override
        protected void onCancelled() {
            // On cancel the task unregisters and calls onFinished, but onResult is never called.
            super.onCancelled();
            removeTask(this);
            callback.onFinished();
        }

    }

}
