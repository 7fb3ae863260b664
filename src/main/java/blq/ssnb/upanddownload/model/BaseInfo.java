/*
 * Holds the properties shared by download and upload records: the local file's directory and name,
 * the remote URL, request headers, total size, a numeric status and a tag. It is a plain mutable
 * bean with no checks, and the download and upload tasks read and update these fields while a
 * transfer runs.
 */
package blq.ssnb.upanddownload.model;

import blq.ssnb.upanddownload.header.Headers;

/**
 * 文件名：BaseInfo
 * 描述：包括上传和下载的共同属性
 */
public class BaseInfo {

    //******************************************** Field ********************************************

    private String fileDir;
    private String fileName;
    private Headers headers;
    /**
     * Total byte count; the tasks use it as the Range end, as the divisor for percent progress
     * and, for uploads, as the expected local file length.
     */
    private long size;
    private int status = 0;
    private String taskTag;
    private String url;

    //******************************************* Getter *******************************************

    public String getFileDir() {
        return fileDir;
    }

    public String getFileName() {
        return fileName;
    }

    public Headers getHeaders() {
        return headers;
    }

    public long getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public String getTaskTag() {
        return taskTag;
    }

    public String getUrl() {
        return url;
    }
    //******************************************* Setter *******************************************

    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskTag(String taskTag) {
        this.taskTag = taskTag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
