/*
 * Offers a re-download on long press. It acts only when the network is up, the item is neither an
 * image nor a .txt file, and its finished value is exactly 100. In that case it shows a
 * confirmation dialog whose positive button queues the document again through the activity's
 * adapter. It returns true in every case, which consumes the long press.
 */
package com.calratro.gdc.activity.allmenu;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.android.third.util.ViewUtil;
import com.calratro.gdc.adapter.DocAdapter;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.vo.commuData.DocVo;

import java.util.Locale;

class DocItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final RulesStandardsActivity activity;

    DocItemLongClickListener(RulesStandardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            DocVo doc = (DocVo) parent.getItemAtPosition(position);
            if (doc != null) {
                String suffix = doc.getSuffix().toLowerCase(Locale.CHINA);
                // Uses the same suffix test as the click listener; those types open from their URL
                // and have no local file to replace.
                if (!"|.jpg|.gif|.png|.bmp|.jpeg|".contains("|" + suffix + "|") && !".txt".equals
                        (suffix)) {
                    // This requires exactly 100, unlike the click listener's test of 100 or more.
                    if (doc.getFinished() == 100) {
                        String fullName = doc.getFullName();
                        // The holder and fullName are stored in the dialog listener, but onClick
                        // uses only doc.
                        DocAdapter.DocHolder holder = (DocAdapter.DocHolder) view.getTag();
                        ViewUtil.showAlertWithCancel(activity,
                                new DownloadConfirmListener(holder, fullName, doc),
                                "文件有误，重新下载！");
                    }
                }
            }
        }
        return true;
    }

    class DownloadConfirmListener implements DialogInterface.OnClickListener {
        DocAdapter.DocHolder holder;
        String fullName;
        DocVo doc;

        public DownloadConfirmListener(DocAdapter.DocHolder holder, String fullName, DocVo doc) {
            this.holder = holder;
            this.fullName = fullName;
            this.doc = doc;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Any other button, such as cancel, only closes the dialog.
            if (which == DialogInterface.BUTTON_POSITIVE) {// 确认需要下载
                activity.showToast("开始下载，请稍候...");
                activity.adapter.addDoc(doc);
            }
        }
    }

}
