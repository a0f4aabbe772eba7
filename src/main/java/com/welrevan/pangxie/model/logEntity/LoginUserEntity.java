/*
 * Holds the logged-in user's numeric id, name and department name, read through getters.
 */
package com.welrevan.pangxie.model.logEntity;

/**
 * 登录成功的用户信息
 */
public class LoginUserEntity {
    public int userid;
    public String name;
    public String deptname;

    public int getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getDeptname() {
        return deptname;
    }
}
