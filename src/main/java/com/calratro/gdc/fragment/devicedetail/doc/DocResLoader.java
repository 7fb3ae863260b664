/*
 * Loads the document list for a device, init-app or patrol target on a background AsyncTask and
 * reports it through a DocCallback. startLoad builds a task and pushes it on taskStack, and the
 * task removes itself when it finishes or is cancelled, so the loader is idle only while that
 * stack is empty. While busy, startLoad, putValue and setCallback do nothing. The worker queries
 * the server, parses the JSON list and marks documents already present in the download directory
 * as finished.
 */
package com.calratro.gdc.fragment.devicedetail.doc;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONArray;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.ArchivesType;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.DocVo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.http.message.BasicNameValuePair;

public class DocResLoader {

    private DocCallback callback;

    private Context context;

    /**
     * Holds caller values by integer key; index 0 is the slot used by the no-argument getValue and
     * putValue.
     */
    private SparseArray<Object> cache;

    /**
     * Tasks started and not yet finished or cancelled; its size alone decides isIdle.
     */
    private Stack<DocLoadTask> taskStack = null;

    public DocResLoader(Context context, DocCallback callback) {
        this.context = context;
        this.callback = callback;
        taskStack = new Stack<>();
        cache = new SparseArray<>();
    }

    public Object getValue() {
        return getValue(0);
    }

    public Object getValue(int index) {
        return cache.get(index);
    }

    public void putValue(Object obj) {
        putValue(0, obj);
    }

    public void putValue(int index, Object obj) {
        // Writes are ignored while a load is in progress.
        if(isIdle()){
            cache.put(index, obj);
        }
    }

    public void setCallback(DocCallback callback) {
        // Ignored while busy; a task already started keeps the callback it was built with.
        if(isIdle()) {
            this.callback = callback;
        }
    }

    /**
     *  开启加载
     */
    public void startLoad(ArchivesType archivesType, String targetId) {
        // Only one load at a time: a call made while a task is still pending is silently dropped.
        if(isIdle()) {
            synchronized (this) {
                int currentVersion = Build.VERSION.SDK_INT; //当前系统的SDK版本
                DocLoadTask dLTask = new DocLoadTask(targetId, archivesType, callback);
                // From API 11, plain execute runs tasks one after another on a shared serial
                // executor, so the thread pool is named here instead.
                if (currentVersion < 11) {
                    dLTask.execute(new Void[0]);
                } else {
                    dLTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
                taskStack.add(dLTask);
            }
        }
    }

    /**
     * 取消全部已启动的任务
     */
    public void cancelTasks(){
        if(!isIdle()) {
            for (DocLoadTask dLTask : taskStack) {
                try {
                    if(dLTask != null) {
                        AsyncTask.Status status = dLTask.getStatus();
                        // Only tasks whose status is RUNNING are cancelled; each one later removes
                        // itself in onCancelled.
                        if(status== AsyncTask.Status.RUNNING) {
                            dLTask.cancel(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public boolean isIdle(){
        return taskStack.size()==0;
    }


    @SuppressWarnings("Unchecked")
    private class DocLoadTask extends AsyncTask{

        private ArchivesType archivesType;

        private String targetId;

        private DocCallback callback;

        public DocLoadTask(String targetId, ArchivesType archivesType, DocCallback callback) {
            this.targetId = targetId;
            this.archivesType = archivesType;
            this.callback = callback;
        }

        /**
         * Runs on the worker thread; each failure it handles becomes a DocResData with a non-zero
         * code rather than an exception.
         */
        protected DocResData fetchDocs(Void... params){
            // Without a network no request is made, and the result carries code 10001 and a fixed
            // message.
            if(!NetworkUtils.isNetworkAvailable(context)) {
                return new DocResData(10001, "\u6ca1\u6709\u68c0\u6d4b\u5230\u53ef\u7528\u7f51\u7edc\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u5f00\u542f\uff01");
            }

            String url = null;
            // Each target type uses its own endpoint and parameter: DEVICE sends deviceId plus the
            // stored token as userSign, INITAPP sends deviceId, and DEVICEPATROL sends cardId.
            if(archivesType == ArchivesType.DEVICE) {
                List<BasicNameValuePair> parameters = new ArrayList<>();
                parameters.add(new BasicNameValuePair("deviceId", this.targetId));
                PreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
                String token = preferUtil.getString("token", "");
                parameters.add(new BasicNameValuePair("userSign",  token));

                url = HttpUtil.appendQuery(ApiUrls.DOCUMENT_URL, parameters);
            }else if(archivesType == ArchivesType.INITAPP) {
                url = HttpUtil.appendParam(ApiUrls.deviceDocUrl("initApp"), "deviceId", targetId);
            } else if(archivesType == ArchivesType.DEVICEPATROL) {
                url = HttpUtil.appendParam(ApiUrls.deviceDocUrl("devicePatrol"), "cardId", targetId);
            }
            ResData data = HttpUtil.getResData(url);
            // Code 0 is the success case; any other code and message from the server is passed
            // straight through below.
            if (data.getResultCode() == 0) {
                List<DocVo> docs = null;
                try {
                    // If the data is not a valid DocVo array, the error is logged and docs stays
                    // null, so the result falls through to code -7.
                    docs = JSONArray.parseArray(data.getData(), DocVo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    PreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
                    String token = preferUtil.getString("token", "");
                    HttpUtil.logCrash("GetRulesStandardsTask", token, e);
                }

                // Maps each file name in the download directory to its length as text, so that
                // documents already downloaded can be found below.
                Map<String, String> downloadFileMap = new HashMap<>();
                File downloadDir = new File(NetworkUtils.getDownloadDir(context));
                if (downloadDir.exists() && downloadDir.isDirectory()) {
                    for (File file : downloadDir.listFiles()) {
                        downloadFileMap.put(file.getName(), String.valueOf(file.length()));
                    }
                }

                // An empty or unparsed list is reported as code -7 with a fixed message instead of
                // as an empty success.
                if (docs != null && docs.size() != 0) {
                    for (DocVo doc : docs) {
                        String fileName = doc.getFullName();
                        doc.setUrl(doc.getUrl());
                        doc.setSize(doc.getSize());
                        doc.setFileName(fileName);
                        doc.setFileDir(NetworkUtils.getDownloadDir(context));

                        String fileSize = downloadFileMap.get(fileName);
                        // A local file with the document's full name counts as complete when its
                        // length is at least the expected size; for example, 2048 bytes on disk
                        // against a size of 2000 marks it 100.
                        if (StringUtils.isNotBlank(fileSize) && Long.parseLong(fileSize) >= doc.getSize()) {
                            doc.setFinished(100);
                        }
                    }
                    return new DocResData(docs);
                } else {
                    return new DocResData(-7, "\u6682\u65f6\u6ca1\u6709\u67e5\u8be2\u5230\u8bb0\u5f55\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                }
            } else {
                return new DocResData(data.getResultCode(), data.getResultMessage());
            }
        }

        protected void onResult(DocResData data) {
            // Removing itself first makes the loader idle again, so the callback can start another
            // load at once.
            taskStack.remove(this); //移除任务堆
            callback.onDocsLoaded(data);
            callback.onDocsDone();
        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected DocResData doInBackground(Object[] params) {
            return fetchDocs((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object obj) {
            onResult((DocResData)obj);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            taskStack.remove(this);    //移除任务堆,虽然已经cancelled
            // A cancelled load skips onDocsLoaded and only signals the end.
            callback.onDocsDone();
        }
    }

}
