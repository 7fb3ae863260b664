package com.android.third.downloader.dowload;

import java.io.File;

/**
 * 下载回调，在主线程调用
 */
public interface OnDownload {
    /** progress 为 0..100；下载失败时报 0 */
    void onDownloading(String url, int progress);

    void onDownloadFinished(File downloadedFile);
}
