/*
 * Result of an add-to-cart call, holding only a code and an error message; both are strings and
 * null until set.
 */
package com.jd.smartcloudmobilesdk.shopping.bean;

/**
 * 加入购物车recv
 */

public class AddToCartRecv {
    private String code;
    private String errorMsg;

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
