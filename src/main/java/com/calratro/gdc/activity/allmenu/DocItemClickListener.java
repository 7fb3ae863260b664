/*
 * Handles taps on the rules-and-standards document list and chooses what to do from the
 * lower-cased file suffix. Images and .txt files open straight from their URL in
 * PicMultiTouchActivity or WebviewActivity. PDFs and every other type open only when the item's
 * finished value is at least 100, using the file named fullName in the download directory. Below
 * that, a value above zero only shows a toast, and zero queues the document through the activity's
 * adapter when the network is up. The listener uses the activity's package-private context,
 * adapter and helper methods, so it needs initToolbar to have created the adapter.
 */
package com.calratro.gdc.activity.allmenu;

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

class DocItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The owning screen, whose context, adapter, toast and logging helpers are all used below.
     */
    final RulesStandardsActivity activity;

    DocItemClickListener(RulesStandardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DocVo doc = (DocVo) parent.getItemAtPosition(position);
        if (doc != null) {
            String fullName = doc.getFullName();
            // Lower-casing with a fixed locale makes ".PDF" and ".pdf" take the same branch.
            String suffix = doc.getSuffix().toLowerCase(Locale.CHINA);
            // The suffix is matched against whole entries of the joined list, so an empty suffix
            // or a fragment such as ".pn" is no image. getSuffix must not return null here.
            if ("|.jpg|.gif|.png|.bmp|.jpeg|".contains("|" + suffix + "|")) {
                Intent intent = new Intent(activity, PicMultiTouchActivity.class);
                intent.putExtra("key_title", doc.getName());
                intent.putExtra("key_url", doc.getUrl());
                activity.startActivity(intent);
            } else if (".pdf".equals(suffix)) {
                // Only a finished value of 100 or more counts as a completed download that can be
                // opened locally.
                if (doc.getFinished() >= 100) {
                    // The absolute local path is parsed as a Uri with no scheme and is shared by
                    // both viewer attempts below.
                    Uri uri = Uri.parse(new File(NetworkUtils.getDownloadDir(activity),
                            fullName).getAbsolutePath());
                    // The bundled MuPDF viewer is tried first. If starting it throws, the error is
                    // logged and the system viewer from createPdfIntent is tried. A toast appears
                    // only if both attempts fail.
                    try {
                        Intent intent = new Intent(activity, MuPDFActivity.class);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);

                        intent.putExtra("password", "encrypted PDF password");
                        intent.putExtra("linkhighlight", true);
                        intent.putExtra("idleenabled", false);
                        intent.putExtra("horizontalscrolling", true);
                        intent.putExtra("docname", doc.getName());

                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.logException("Fragment_Device_Detail_Doc_OPEN PDF", e);
                        try {
                            Intent intent = activity.createPdfIntent(uri);
                            activity.startActivity(intent);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            activity.showToast("系统不支持此类型文件，请下载相关软件！");
                            activity.logException("Fragment_Device_Detail_Doc_OPEN PDF", e1);
                        }
                    }
                } else {
                    // A value between 0 and 100 means a download is already running, so it is not
                    // queued again; only the toast changes with the network state.
                    if (doc.getFinished() > 0) {
                        if (!NetworkUtils.isNetworkAvailable(activity.context)) {
                            activity.showToast("没有检测到可用网络，请检查网络是否开启！");
                        } else {
                            activity.showToast("正在下载，请稍候...");
                        }
                    } else {
                        // Nothing has been downloaded yet, so the document is queued with
                        // adapter.addDoc, but only when the network is available.
                        if (!NetworkUtils.isNetworkAvailable(activity.context)) {
                            activity.showToast("没有检测到可用网络，请检查网络是否开启！");
                        } else {
                            activity.showToast("开始下载，请稍候...");
                            activity.adapter.addDoc(doc);
                        }
                    }
                }
            } else if (suffix.equals(".txt")) {
                // Text files are not downloaded: their URL goes to the web view in a Bundle, using
                // the same keys as the image branch.
                Intent intent = new Intent(activity, WebviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_url", doc.getUrl());
                bundle.putString("key_title", doc.getName());
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                // Other types follow the same download rules as PDFs but open through FileOpener.
                // Any exception from it shows the unsupported-type toast.
                if (doc.getFinished() >= 100) {
                    File f = new File(NetworkUtils.getDownloadDir(activity), fullName);
                    try {
                        new FileOpener().openFile(activity.context, f);
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.showToast("文件类型暂不支持！");
                    }
                } else {
                    if (doc.getFinished() > 0) {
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
                            activity.adapter.addDoc(doc);
                        }
                    }
                }
            }
        }
    }
}
