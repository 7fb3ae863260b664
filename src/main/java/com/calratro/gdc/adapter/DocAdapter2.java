/*
 * Lists documents by name and shows download progress in the rows of non-image documents. The
 * holder's taskTag ties a row to one download task. Each non-image document gets a listener
 * created from its holder, so download events update a progress bar only while that holder still
 * shows the same task. addDownloadTask queues a document on the shared download manager and
 * rebinds the list.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import blq.ssnb.upanddownload.listener.DownloadListener;
import blq.ssnb.upanddownload.manager.DownloadManager;
import blq.ssnb.upanddownload.manager.FileUpAndDownManager;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.ViewUtil;
import com.calratro.gdc.R;
import com.calratro.gdc.vo.commuData.DocVo;

import java.util.Locale;

/**
 * 档案列表Adapter
 *
 */

public class DocAdapter2 extends BaseListAdapter<DocVo> {


    /** 下载管理器 */
    private DownloadManager downloadManager;

    public DocAdapter2(Context context){
        super(context);
        // The shared manager receives tasks in addDownloadTask, and the finish callback removes
        // them by tag.
        this.downloadManager = FileUpAndDownManager.singleton().getDownloadManager();
    }

    /**
     * 添加下载列表
     * @param doc
     */
    public void addDownloadTask(DocVo doc){
        downloadManager.addTask(doc);
        // Rebinding runs getView again for visible rows, which reloads each row's task tag and
        // listener from its DocVo.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DocViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_device_doc_list, parent,false);
            holder = new DocViewHolder();
            holder.title = convertView.findViewById(R.id.tvTitle);
            holder.progressBar = convertView.findViewById(R.id.progressBarDownload);
            convertView.setTag(holder);
        }else{
            holder = (DocViewHolder) convertView.getTag();
        }

        DocVo data = getItem(position);
        holder.title.setText(data.getName());
        holder.progressBar.setMax(100);
        // The image check lowercases the suffix and wraps it in pipes so only a whole entry
        // matches: .PNG matches |.png|, while .jp matches nothing. The suffix has to include its
        // dot.
        holder.progressBar.setTag(data.getUrl());
        // 图片文件不显示下载进度
        if ("|.jpg|.gif|.png|.bmp|.jpeg|".contains("|" + data.getSuffix().toLowerCase(Locale.CHINA) + "|")) {
            holder.progressBar.setVisibility(View.GONE);
            // A null tag means no download event can match this holder, since String.equals(null)
            // is false. This stops a listener from a former non-image item from updating the row.
            holder.setTaskTag(null);
        } else {
            holder.progressBar.setProgress(0);
            holder.progressBar.setVisibility(View.GONE);
            holder.setTaskTag(data.getTaskTag());
            holder.attachDownloadListener(data);
        }
        return convertView;
    }



    /**
     * Its listeners are inner classes, so they read the holder's current taskTag and progressBar,
     * not the values it had when they were created.
     */
    public class DocViewHolder{
        TextView title;
        ProgressBar progressBar;
        /** 下载任务标识 */
        String taskTag;

        private void attachDownloadListener(final DocVo doc) {
            doc.setDownloadListener(new DownloadProgressListener(doc));
        }

        public String getTaskTag() {
            return taskTag;
        }

        public void setTaskTag(String taskTag) {
            this.taskTag = taskTag;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        /**
         * 下载文件时的监听
         */
        class DownloadProgressListener extends DownloadListener{

            DocVo doc;
            public DownloadProgressListener(DocVo doc){
                this.doc = doc;
            }

            @Override
            public void onCancel(String tag) {
                // Every callback first compares the event's tag with the holder's current taskTag.
                // Once the row is rebound to another document the tags differ and the event is
                // ignored, so it never moves a bar that now shows a different item.
                if (tag.equals(taskTag)) {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                    doc.setFinished(0);
                }
            }
            @Override
            public void onFail(String tag, String msg) {
                if (tag.equals(taskTag)) {
                    Log.e("fail", "msg:" + msg);
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                    doc.setFinished(0);
                }

            }

            @Override
            public void onFinish(String tag) {
                if (tag.equals(taskTag)) {
                    // On completion the bar is filled and then hidden, the document records 100,
                    // and the task is removed from the manager by its tag.
                    ViewUtil.showToast(getContext(), "下载完成");
                    progressBar.setProgress(100);
                    progressBar.setVisibility(View.GONE);
                    doc.setFinished(100);
                    downloadManager.deleteTask(tag,false);
                }
            }

            @Override
            public void onPause(String tag) {
                if (tag.equals(taskTag)) {

                }
            }

            @Override
            public void onProgress(String tag, int progress) {
                if (tag.equals(taskTag)) {
                    // Progress is used directly as the bar value against the max of 100 set at
                    // bind time, and only this callback makes the bar visible.
                    progressBar.setProgress(progress);
                    progressBar.setVisibility(View.VISIBLE);
                    doc.setFinished(progress);
                }
            }

            @Override
            public void onStart(String tag) {
                if (tag.equals(taskTag)) {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                    doc.setFinished(0);
                }
            }

            @Override
            public void onWaiting(String tag) {
                if (tag.equals(taskTag)) {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                    doc.setFinished(0);
                }
            }

        }
    }
}
