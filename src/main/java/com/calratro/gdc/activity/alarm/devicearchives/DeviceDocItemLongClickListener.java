/*
 * Offers a re-download on long press for documents that count as downloaded. It applies only when
 * a network is available, the suffix is neither an image type nor .txt, and progress is exactly
 * 100. A confirm dialog is shown, and its inner listener queues a new download task through the
 * activity's adapter when the positive button is pressed.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.android.third.util.ViewUtil;
import com.calratro.gdc.adapter.DocAdapter2.DocViewHolder;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.vo.commuData.DocVo;

import java.util.Locale;

/**
 * 设备资料文档条目长按事件
 */
class DeviceDocItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final DeviceDocActivity activity;

    DeviceDocItemLongClickListener(DeviceDocActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // With no network, the long press is still consumed but nothing is shown.
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            DocVo data = (DocVo) parent.getItemAtPosition(position);
            if (data != null) {
                String ext = data.getSuffix().toLowerCase(Locale.CHINA);
                // Uses the same bar-delimited image list as the click listener, so only the file
                // types that the click path downloads can be retried.
                if (!"|.jpg|.gif|.png|.bmp|.jpeg|".contains("|" + ext + "|") && !".txt".equals(ext)) {
                    // Only exactly 100 qualifies, while the click listener treats any value of 100
                    // or more as downloaded.
                    if (data.getFinished() == 100) {
                        String fullName = data.getFullName();
                        DocViewHolder holder = (DocViewHolder) view.getTag();
                        ViewUtil.showAlertWithCancel(activity, new DownloadRetryListener(holder, fullName, data),
                                "文件有误，重新下载！");
                    }
                }
            }
        }
        // Returning true consumes the long press in every case, so the item's normal click does
        // not fire afterwards.
        return true;
    }

    /**
     * Dialog button listener that holds the tapped document until the user chooses.
     */
    class DownloadRetryListener implements DialogInterface.OnClickListener {
        DocViewHolder holder;
        String fullName;
        DocVo docVo;

        public DownloadRetryListener(DocViewHolder holder, String fullName, DocVo docVo) {
            this.holder = holder;
            this.fullName = fullName;
            this.docVo = docVo;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cancel and any other button close the dialog without queuing anything.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                activity.showToast("开始下载，请稍候...");
                // 添加下载任务
                activity.adapter.addDownloadTask(docVo);
            }
        }

    }
}
