/*
 * Holds the same username and newpwd pair as MePassword, but the fields are public, so callers can
 * read or write them directly without the accessors.
 */
package com.welrevan.pangxie.model.Me;

public class MePasswordEntity {

    public  String newpwd;
    public String username;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }

    public  String getUsername() {
        return username;
    }

    public  String getNewpwd() {
        return newpwd;
    }
}
