/*
 * Holds one message with a numeric id, a title, its content and a creation time; the time is plain
 * text, not parsed into a date, and the id can be set but has no getter.
 */
package com.welrevan.pangxie.model.message;

/**
 * 一条消息
 */
public class MessageEntity {
    public int id;
    public String title;
    public String content;
    public String createtime;

    public void setId(int id) {
        this.id = id;
    }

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

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
