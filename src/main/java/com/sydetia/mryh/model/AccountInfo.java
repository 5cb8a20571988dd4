/*
 * Plain mutable holder for an account's user id, user name and mobile number.
 */
package com.sydetia.mryh.model;

public class AccountInfo {

    /**
     * userId can only be set, since there is no getter for it.
     */
    private int userId;
    private String userName;
    private String mobile;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String string) {
        this.userName = string;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
