/*
 * Mirrors download progress into one progress bar and its document, and ignores reports for any
 * URL other than the bar's tag.
 */
package com.calratro.gdc.fragment.devicedetail.doc;

import android.view.View;
import android.widget.ProgressBar;

import com.android.third.downloader.dowload.OnDownload;
import com.calratro.gdc.vo.commuData.DocVo;

import java.io.File;

public class DocDownloadListener implements OnDownload{

    public ProgressBar progressBar;
    public DocVo doc;

    public DocDownloadListener(ProgressBar progressBar, DocVo doc) {
        this.progressBar = progressBar;
        this.doc = doc;
    }

    @Override
    public void onDownloadFinished(File downloadedFile) {
    }

    @Override
    public void onDownloading(String url, int progress) {
        // The bar's tag holds the URL it belongs to, so progress for any other download is
        // dropped.
        if(url.equals((String) progressBar.getTag())) {
            progressBar.setProgress(progress>100?100:progress);
            // The bar is shown only while progress is strictly between 0 and 100; for example, 150
            // is clamped to 100 and the bar hides.
            if(progress<100 && progress!=0) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            if(doc != null){
                doc.setFinished(progress>100?100:progress);
            }
        }
    }
}
