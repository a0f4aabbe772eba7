/*
 * Holds a single content string behind a getter and setter.
 */
package com.welrevan.pangxie.model.Fendback;

public class FeendbackEntity {

    String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
