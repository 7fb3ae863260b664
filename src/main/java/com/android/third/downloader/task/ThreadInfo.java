/*
 * Holds one unit of download work, keyed by id and url, with start, end and finished counts.
 * Nothing here checks that start, end and finished are consistent with one another. All three are
 * int, so values above Integer.MAX_VALUE cannot be held.
 */
package com.android.third.downloader.task;

public class ThreadInfo {
    private int id;
    private String url;
    private int start;
    private int end;
    private int finished;

    /**
     * Leaves every field at zero or null until the setters fill it.
     */
    public ThreadInfo() {
    }

    public ThreadInfo(int id, String url, int start, int end, int finished) {
        this.id = id;
        this.url = url;
        this.start = start;
        this.end = end;
        this.finished = finished;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStart() {
        return start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getEnd() {
        return end;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getFinished() {
        return finished;
    }
}
