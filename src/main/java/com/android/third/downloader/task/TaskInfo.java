/*
 * Describes one download: its url, save directory, file name, progress and the OnDownload listener
 * to report to. The url and listener are fixed at construction, while the save path, file name and
 * progress can be replaced later.
 */
package com.android.third.downloader.task;

import com.android.third.downloader.dowload.OnDownload;

public class TaskInfo {
    private String tag = "TaskInfo";

    private String url;
    private int progress;
    private String savePath;
    private String fileName;

    private OnDownload listener;

    public TaskInfo(String url, String savePath, String fileName, int progress, OnDownload listener) {
        this.url = url;
        this.savePath = savePath;
        this.fileName = fileName;
        this.progress = progress;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Takes any int; no range is checked or clamped here.
     */
    public void setProgress(int progress){
        this.progress = progress;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setFileName(String fileName){
        this.fileName = fileName;
    }

    public OnDownload getListener() { return listener; }

    public String getFileName() {
        return fileName;
    }

    public int getProgress() {
        return progress;
    }
}
