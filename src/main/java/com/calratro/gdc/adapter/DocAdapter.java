/*
 * Lists downloadable documents with a type icon, a formatted size and a progress bar, and reports
 * download progress on the row that shows each document. For every non-image document, getView
 * stores the document's task tag in the row's DocHolder and sets on the document a listener owned
 * by that holder. The listener changes the holder's bar and the document's finished percentage
 * only when an event's tag equals the tag the holder holds at that moment. When a recycled row is
 * rebound to another document, a listener left on the older document therefore stops touching it.
 * Downloads go through the DownloadManager obtained from FileUpAndDownManager.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import blq.ssnb.upanddownload.listener.DownloadListener;
import blq.ssnb.upanddownload.manager.DownloadManager;
import blq.ssnb.upanddownload.manager.FileUpAndDownManager;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.ViewUtil;
import com.calratro.gdc.R;
import com.calratro.gdc.util.FileSizeUtils;
import com.calratro.gdc.vo.commuData.DocVo;

import java.util.Locale;

/**
 * 文档下载列表适配器 ( DocAdapter )
 */
public class DocAdapter extends BaseListAdapter<DocVo> {

    private DownloadManager downloadManager;

    public DocAdapter(Context context) {
        super(context);
        // A single manager instance, taken from the singleton, serves every row and addDoc.
        downloadManager = FileUpAndDownManager.singleton().getDownloadManager();
    }

    public void addDoc(DocVo doc) {
        // Queues the document as a download task, then redraws the list so getView rebinds each
        // row.
        downloadManager.addTask(doc);
        notifyDataSetChanged();
    }

    public class DocHolder {
        ImageView iconView;
        TextView titleView;
        TextView sizeView;
        ProgressBar progressBar;
        /**
         * Null for image rows. tag.equals(null) is false, so every listener event is ignored for
         * those rows.
         */
        String taskTag; // taskTag和每个任务绑定

        /**
         * 绑定下载监听
         *
         * @param doc
         */
        private void bindDownloadListener(DocVo doc) {
            // The listener is an inner class of this holder, so it writes to whatever progress bar
            // and taskTag the holder has when an event arrives, not when the listener was bound.
            doc.setDownloadListener(new DocDownloadListener(doc));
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

        class DocDownloadListener extends DownloadListener {

            DocVo doc;

            public DocDownloadListener(DocVo doc) {
                this.doc = doc;
            }

            @Override
            public void onStart(String tag) {
                if (tag.equals(taskTag)) {
                    // Start, waiting, cancel and fail all reset the bar to 0, hide it and set
                    // finished to 0. Only onProgress makes the bar visible.
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                    doc.setFinished(0);
                }
            }

            @Override
            public void onProgress(String tag, int percentage) {
                if (tag.equals(taskTag)) {
                    // For example, an event for this row's tag with percentage 45 shows the bar at
                    // 45 of its max of 100 and records 45 on the document.
                    progressBar.setProgress(percentage);
                    progressBar.setVisibility(View.VISIBLE);
                    doc.setFinished(percentage);
                }
            }

            @Override
            public void onFinish(String tag) {
                // Completion shows a toast, hides the bar at 100 and removes the task from the
                // manager by its tag.
                if (tag.equals(taskTag)) {
                    ViewUtil.showToast(getContext(), "下载完成");
                    progressBar.setProgress(100);
                    progressBar.setVisibility(View.GONE);
                    doc.setFinished(100);
                    downloadManager.deleteTask(tag, false);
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

            @Override
            public void onPause(String tag) {
                if (tag.equals(taskTag)) {
                }
            }

            @Override
            public void onCancel(String tag) {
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
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DocHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row gets layout params from
            // the list.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_rules_standards, parent, false);
            holder = new DocHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tvSize);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBarDownload);
            convertView.setTag(holder);
        } else {
            holder = (DocHolder) convertView.getTag();
        }
        DocVo doc = getItem(position);
        holder.titleView.setText(doc.getName());
        holder.sizeView.setText(FileSizeUtils.formatSize(doc.getSize()));
        // Max is 100, so the percentages from onProgress map directly onto the bar.
        holder.progressBar.setMax(100);
        holder.progressBar.setTag(doc.getUrl());
        // getSuffix must not return null. The comparisons below expect the leading dot, as in
        // ".pdf".
        String suffix = doc.getSuffix().toLowerCase(Locale.CHINA);
        // Whole entries of the list are matched, so ".jp", ".pn" or an empty suffix takes the
        // document branch.
        if ("|.jpg|.gif|.png|.bmp|.jpeg|".contains("|" + suffix + "|")) {
            // 图片暂不做下载的进度条
            holder.setTaskTag(null);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            // Every document row starts with its bar hidden at 0; the bar appears only when a
            // matching progress event arrives.
            holder.progressBar.setProgress(0);
            holder.progressBar.setVisibility(View.GONE);
            holder.setTaskTag(doc.getTaskTag());
            holder.bindDownloadListener(doc);
        }
        //针对不同文件类型显示不同的ICON
        if (".xlsx".equals(suffix) || ".xls".equals(suffix)) {
            holder.iconView.setImageResource(R.drawable.icon_doc_excel);
        } else if (".gif".equals(suffix)) {
            holder.iconView.setImageResource(R.drawable.icon_doc_gif);
        } else if (".jpg".equals(suffix) || ".jpeg".equals(suffix)) {
            holder.iconView.setImageResource(R.drawable.icon_doc_jpg);
        } else if (".pdf".equals(suffix)) {
            holder.iconView.setImageResource(R.drawable.icon_doc_pdf);
        } else if (".png".equals(suffix)) {
            holder.iconView.setImageResource(R.drawable.icon_doc_png);
        } else if (".ppt".equals(suffix) || ".pptx".equals(suffix)) {
            holder.iconView.setImageResource(R.drawable.icon_doc_ppt);
        } else if (".docx".equals(suffix) || ".doc".equals(suffix)) {
            holder.iconView.setImageResource(R.drawable.icon_doc_word);
        } else if (".txt".equals(suffix)) {
            holder.iconView.setImageResource(R.drawable.icon_doc_txt);
        } else {
            holder.iconView.setImageResource(R.drawable.icon_doc_other);
        }
        return convertView;
    }

}
