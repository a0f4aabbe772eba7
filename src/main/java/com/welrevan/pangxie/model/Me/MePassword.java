/*
 * Holds a username and a newpwd value with getters and setters; both stay null until set.
 */
package com.welrevan.pangxie.model.Me;

public class MePassword {

    String newpwd;
    String username;

    public void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNewpwd() {
        return newpwd;
    }

    public String getUsername() {
        return username;
    }
}
