/*
 * Answer to a TV bind status check: the bind state as an int, which reads 0 until set, plus the
 * call's code and error message.
 */
package com.jd.smartcloudmobilesdk.shopping.bean;

/**
 * 电视绑定状态recv
 */

public class BindStatusRecv {
    private int isBind;
    private String code;
    private String errorMsg;

    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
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
