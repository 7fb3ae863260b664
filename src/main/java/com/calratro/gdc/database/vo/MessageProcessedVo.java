/*
 * Carries one processed-message record. Like the group bean, it holds type, title, content, a time
 * string, a create time, a message id and a new count. It adds a row id, a processed count and a
 * read state. id and readState can be set here but have no getters in this class. Unlike the group
 * bean, it is not Serializable.
 */
package com.calratro.gdc.database.vo;

public class MessageProcessedVo {
    public static final int STATE_PROCESSED = 1;
    public static final int STATE_UNPROCESSED = 0;
    private String content;
    private long createTime;
    private int id;
    private int messageid;
    private int newCount;
    /**
     * processedCount and newCount are plain ints with no range check, so negative or inconsistent
     * counts are stored as given.
     */
    private int processedCount;
    private int readState;
    private String time;
    private String title;
    private MessageProcessedType type;

    public String getContent() {
        return this.content;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getMessageid() {
        return this.messageid;
    }

    public int getNewCount() {
        return this.newCount;
    }

    public int getProcessedCount() {
        return this.processedCount;
    }

    public String getTime() {
        return this.time;
    }

    public String getTitle() {
        return this.title;
    }

    public MessageProcessedType getType() {
        return this.type;
    }

    public void setContent(String str) {
        this.content = str;
    }

    public void setCreateTime(long j) {
        this.createTime = j;
    }

    public void setId(int i) {
        this.id = i;
    }

    public void setMessageid(int i) {
        this.messageid = i;
    }

    public void setNewCount(int i) {
        this.newCount = i;
    }

    public void setProcessedCount(int i) {
        this.processedCount = i;
    }

    public void setReadState(int i) {
        this.readState = i;
    }

    public void setTime(String str) {
        this.time = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setType(MessageProcessedType messageProcessedType) {
        this.type = messageProcessedType;
    }
}
