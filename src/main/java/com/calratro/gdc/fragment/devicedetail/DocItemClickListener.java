/*
 * Decides what happens when a document row is tapped, based on the item's lowercased file suffix.
 * Images open in a zoomable picture activity and text files in a web view activity. PDFs follow a
 * three-state flow keyed on download progress: open the local copy when complete, report progress
 * while downloading, or start a download otherwise. Any other suffix only shows an
 * unsupported-type toast.
 */
package com.calratro.gdc.fragment.devicedetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.third.downloader.dowload.DownloadManager;
import com.artifex.mupdflib.MuPDFActivity;
import com.calratro.gdc.activity.PicMultiTouchActivity;
import com.calratro.gdc.activity.WebviewActivity;
import com.calratro.gdc.adapter.DocAdapter2;
import com.calratro.gdc.fragment.devicedetail.doc.DocDownloadListener;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.vo.commuData.DocVo;

import java.io.File;
import java.util.Locale;

class DocItemClickListener implements AdapterView.OnItemClickListener {
    final Fragment_Device_Detail_Doc fragment;

    DocItemClickListener(Fragment_Device_Detail_Doc fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DocVo item = (DocVo) parent.getItemAtPosition(position);
        if (item != null) {
            // Lowercasing with a fixed locale keeps the mapping the same whatever the device
            // language, so ".PDF" and ".pdf" take the same branch.
            String suffix = item.getSuffix().toLowerCase(Locale.CHINA);
            // The suffix is matched against whole entries of the pipe-separated list. For example,
            // ".png" matches.
            if ("|.jpg|.gif|.png|.bmp|.jpeg|".contains("|" + suffix + "|")) {
                Intent intent = new Intent(fragment.getActivity(), PicMultiTouchActivity.class);
                intent.putExtra("key_title", item.getName());
                intent.putExtra("key_url", item.getUrl());
                fragment.startActivity(intent);
            } else if (".pdf".equals(suffix)) {
                String fileName = item.getFullName();
                // A progress of 100 means the file is expected in the download directory under its
                // full name. That path must match the one passed to startDownload further down.
                if (item.getFinished() == 100) {
                    Uri parse = Uri.parse(new File(NetworkUtils.getDownloadDir(fragment.getActivity()), fileName).getAbsolutePath());
                    try {
                        Intent intent = new Intent(fragment.getActivity(), MuPDFActivity.class);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(parse);
                        intent.putExtra("password", "encrypted PDF password");
                        intent.putExtra("linkhighlight", true);
                        intent.putExtra("idleenabled", false);
                        intent.putExtra("horizontalscrolling", true);
                        intent.putExtra("docname", item.getName());
                        fragment.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        fragment.logCrash("Fragment_Device_Detail_Doc_OPEN PDF", e);
                        try {
                            Intent intent = fragment.createPdfIntent(parse);
                            fragment.startActivity(intent);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            fragment.showToast("系统不支持此类型文件，请下载相关软件！");
                            fragment.logCrash("Fragment_Device_Detail_Doc_OPEN PDF", e2);
                        }
                    }
                } else if (item.getFinished() > 0) {
                    fragment.showToast("正在下载，请稍候...");
                } else {
                    fragment.showToast("开始下载，请稍候...");
                    // The row's tag must hold the DocViewHolder set by DocAdapter2. Its progress
                    // bar is given to the listener that follows this download.
                    DocAdapter2.DocViewHolder holder = (DocAdapter2.DocViewHolder) view.getTag();
                    DocDownloadListener listener = new DocDownloadListener(holder.getProgressBar(), item);
                    DownloadManager.instance(fragment.getContext()).startDownload(item.getUrl(), NetworkUtils.getDownloadDir(fragment.getContext()), fileName, listener);
                }
            } else if (suffix.equals(".txt")) {
                Intent intent = new Intent(fragment.getActivity(), WebviewActivity.class);
                Bundle b = new Bundle();
                b.putString("key_url", item.getUrl());
                b.putString("key_title", item.getName());
                intent.putExtras(b);
                fragment.startActivity(intent);
            } else {
                fragment.showToast("文件类型暂不支持！");
            }
        }
    }
}
