/*
 * Product details returned for a SKU: its image, price and name, with the call's code and error
 * message. All fields are strings, the price included, so no number parsing happens here, and each
 * is null until set.
 */
package com.jd.smartcloudmobilesdk.shopping.bean;

/**
 * 商品信息recv
 */

public class SkuInfoRecv {
    private String skuImg;
    private String skuPrice;
    private String skuName;
    private String code;
    private String errorMsg;

    public String getSkuImg() {
        return skuImg;
    }

    public void setSkuImg(String skuImg) {
        this.skuImg = skuImg;
    }

    public String getSkuPrice() {
        return skuPrice;
    }

    public void setSkuPrice(String skuPrice) {
        this.skuPrice = skuPrice;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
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
