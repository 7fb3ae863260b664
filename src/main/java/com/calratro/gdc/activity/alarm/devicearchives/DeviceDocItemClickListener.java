/*
 * Opens a tapped document according to its lowercased suffix. Images go to PicMultiTouchActivity
 * and .txt files go to WebviewActivity, both by URL. PDFs and every other type are opened from the
 * download directory only once their progress reaches 100. Below that, the tap only reports
 * progress, or it queues a download through the activity's adapter when progress is 0 or less and
 * a network is available. A PDF that MuPDF cannot start falls back to the activity's generic view
 * intent.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.artifex.mupdflib.MuPDFActivity;
import com.calratro.gdc.activity.PicMultiTouchActivity;
import com.calratro.gdc.activity.WebviewActivity;
import com.calratro.gdc.util.FileOpener;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.vo.commuData.DocVo;

import java.io.File;
import java.util.Locale;

/**
 * 设备资料文档条目点击事件
 */
class DeviceDocItemClickListener implements AdapterView.OnItemClickListener {
    private final DeviceDocActivity activity;

    DeviceDocItemClickListener(DeviceDocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item at the position does nothing at all.
        DocVo data = (DocVo) parent.getItemAtPosition(position);
        if (data != null) {
            String fullName = data.getFullName();
            // The suffix must be non-null and include its leading dot, as the ".pdf" and ".txt"
            // comparisons show; Locale.CHINA fixes the lowercasing rules.
            String ext = data.getSuffix().toLowerCase(Locale.CHINA);
            // Wrapping the suffix in bars forces a whole-entry match: ".jpeg" becomes "|.jpeg|",
            // which is found, while ".jp" becomes "|.jp|", which is not.
            if ("|.jpg|.gif|.png|.bmp|.jpeg|".contains("|" + ext + "|")) {
                Intent intent = new Intent(activity, PicMultiTouchActivity.class);
                intent.putExtra("key_title", data.getName());
                intent.putExtra("key_url", data.getUrl());
                activity.startActivity(intent);
            } else if (".pdf".equals(ext)) {
                // A progress of 100 or more means the file is on disk under the download
                // directory, named by getFullName.
                if (data.getFinished() >= 100) {
                    File file = new File(NetworkUtils.getDownloadDir(activity), fullName);
                    Uri uri = Uri.parse(file.getAbsolutePath());
                    try {
                        Intent intent = new Intent(activity, MuPDFActivity.class); // 使用MuPDF打开PDF文件
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        intent.putExtra("password", "encrypted PDF password"); // 设置解密密码
                        intent.putExtra("linkhighlight", true); // 设置链接是否高亮显示
                        intent.putExtra("idleenabled", false);// 设置闲置保持
                        intent.putExtra("horizontalscrolling", true); // 设置水平滚动
                        intent.putExtra("docname", data.getName());
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.logException("Fragment_Device_Detail_Doc_OPEN PDF", e);
                        try {
                            Intent intent = activity.createViewIntent(uri);
                            activity.startActivity(intent);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            activity.showToast("系统不支持此类型文件，请下载相关软件！");
                            activity.logException("Fragment_Device_Detail_Doc_OPEN PDF", e2);
                        }
                    }
                } else if (data.getFinished() > 0) {
                    if (!NetworkUtils.isNetworkAvailable(activity.context)) {
                        activity.showToast("没有检测到可用网络，请检查网络是否开启！");
                    } else {
                        activity.showToast("正在下载，请稍候...");
                    }
                } else {
                    // No progress yet: a download task is queued only when a network is found, and
                    // otherwise the user is told to check the connection.
                    if (!NetworkUtils.isNetworkAvailable(activity.context)) {
                        activity.showToast("没有检测到可用网络，请检查网络是否开启！");
                    } else {
                        activity.showToast("开始下载，请稍候...");
                        // 添加下载任务
                        activity.adapter.addDownloadTask(data);
                    }
                }
            } else if (ext.equals(".txt")) {
                // Text files are not downloaded; the URL and title go to the web view in a Bundle.
                Intent intent = new Intent(activity, WebviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_url", data.getUrl());
                bundle.putString("key_title", data.getName());
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                // Any other suffix follows the same three progress cases as PDFs, but a downloaded
                // file is handed to FileOpener with no fallback intent.
                if (data.getFinished() >= 100) {
                    File file = new File(NetworkUtils.getDownloadDir(activity), fullName);
                    try {
                        FileOpener fileOpener = new FileOpener();
                        fileOpener.openFile(activity.context, file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.showToast("文件类型暂不支持！");
                    }
                } else if (data.getFinished() > 0) {
                    if (!NetworkUtils.isNetworkAvailable(activity.context)) {
                        activity.showToast("没有检测到可用网络，请检查网络是否开启！");
                    } else {
                        activity.showToast("正在下载，请稍候...");
                    }
                } else {
                    if (!NetworkUtils.isNetworkAvailable(activity.context)) {
                        activity.showToast("没有检测到可用网络，请检查网络是否开启！");
                    } else {
                        activity.showToast("开始下载，请稍候...");
                        // 添加下载任务
                        activity.adapter.addDownloadTask(data);
                    }
                }
            }
        }
    }
}
