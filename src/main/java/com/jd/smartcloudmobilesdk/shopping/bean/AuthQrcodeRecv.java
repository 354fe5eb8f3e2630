/*
 * Answer to a QR code request, holding the auth code, its expiry, and the call's code and error
 * message.
 */
package com.jd.smartcloudmobilesdk.shopping.bean;

/**
 * 获取二维码recv
 */

public class AuthQrcodeRecv {
    private String authCode;
    /**
     * Unlike AuthResultRecv, which keeps its expiry as a string, this expiry is a primitive long
     * and reads 0 until set.
     */
    private long expiresIn;
    private String code;
    private String errorMsg;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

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
}
