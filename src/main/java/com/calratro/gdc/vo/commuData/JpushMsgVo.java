package com.calratro.gdc.vo.commuData;

import com.calratro.gdc.vo.MessageType;

import java.io.Serializable;

/**
 * 推送消息
 */
public class JpushMsgVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private Long time;
    private int type;//消息类型 101..106

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * type对应的消息类型
     */
    public MessageType getMtype() {
        return MessageType.getType(type);
    }
}
