/*
 * Holds the user name and password that the login request sends, filled in through its setters.
 */
package com.welrevan.pangxie.model.logEntity;

/**
 * login.ashx 的请求体
 */
public class LoginEntity {
    public String username;
    public String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
