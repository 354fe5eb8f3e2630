/*
 * Carries the user QR code value and its expiresIn number into SmartBuyManager.getResult. It has
 * no checks or defaults: unset fields stay null or 0, and toString quotes expiresIn like text.
 */
package com.jd.smartcloudmobilesdk.shopping.bean;

/**
 * 用户授权结果send
 */

public class AuthResultSend {
    private String userQrcode;
    private long expiresIn;
    public String getUserQrcode() {
        return userQrcode;
    }

    public void setUserQrcode(String userQrcode) {
        this.userQrcode = userQrcode;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    @Override
    public String toString() {
        return "AuthResultSend{" +
                "userQrcode='" + userQrcode + '\'' +
                ", expiresIn='" + expiresIn + '\'' +
                '}';
    }
}
