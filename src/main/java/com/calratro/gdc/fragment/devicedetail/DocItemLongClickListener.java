/*
 * On long press, offers to download again a PDF whose download has completed, through a
 * confirmation dialog. The inner listener restarts the download into the same directory and file
 * name when the positive button is chosen. Other rows and unfinished PDFs get no dialog.
 */
package com.calratro.gdc.fragment.devicedetail;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.android.third.downloader.dowload.DownloadManager;
import com.android.third.util.ViewUtil;
import com.calratro.gdc.adapter.DocAdapter2;
import com.calratro.gdc.fragment.devicedetail.doc.DocDownloadListener;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.vo.commuData.DocVo;

import java.util.Locale;

class DocItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final Fragment_Device_Detail_Doc fragment;

    DocItemLongClickListener(Fragment_Device_Detail_Doc fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        DocVo item = (DocVo) parent.getItemAtPosition(position);
        if (item != null) {
            String suffix = item.getSuffix().toLowerCase(Locale.CHINA);
            if (".pdf".equals(suffix) && item.getFinished() == 100) {
                String fileName = item.getFullName();
                DocAdapter2.DocViewHolder holder = (DocAdapter2.DocViewHolder) view.getTag();
                DialogInterface.OnClickListener listener = new RedownloadClickListener(holder, fileName, item);
                ViewUtil.showAlertWithCancel(fragment.getActivity(), listener, "文件有误，重新下载！");
            }
        }
        // Returning true consumes the long press in every case, so the normal item click does not
        // also fire.
        return true;
    }

    /**
     * Captures the row holder, file name and item when the dialog opens, so the download it starts
     * reports to that row's progress bar.
     */
    class RedownloadClickListener implements DialogInterface.OnClickListener {
        DocAdapter2.DocViewHolder holder;
        String fileName;
        DocVo doc;

        public RedownloadClickListener(DocAdapter2.DocViewHolder holder, String fileName, DocVo doc) {
            this.holder = holder;
            this.fileName = fileName;
            this.doc = doc;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button starts a download; cancelling leaves the existing file as
            // it is.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                fragment.showToast("开始下载，请稍候...");
                DocDownloadListener listener = new DocDownloadListener(holder.getProgressBar(), doc);
                DownloadManager.instance(fragment.getContext()).startDownload(doc.getUrl(), NetworkUtils.getDownloadDir(fragment.getContext()), fileName, listener);
            }
        }
    }

}
