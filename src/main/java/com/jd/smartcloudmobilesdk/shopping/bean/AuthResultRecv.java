/*
 * Answer to a poll for the user's authorization result. It carries the call's code and error
 * message, an expiry and a time, and the authorized user's uid, nickname and avatar. Every field,
 * expiresIn included, is a string with a plain getter and setter and is null until set.
 */
package com.jd.smartcloudmobilesdk.shopping.bean;

/**
 * 用户授权结果recv
 */

public class AuthResultRecv {
    private String code;
    private String errorMsg;
    private String expiresIn;
    private String time;
    private String uid;
    private String userNick;
    private String avatar;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
