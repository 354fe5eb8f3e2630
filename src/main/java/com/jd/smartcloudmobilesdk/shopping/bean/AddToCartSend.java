/*
 * Parameters for an add-to-cart call: the SKU to add, the union, site and feed ids, the caller's
 * user agent and IP, a pid and request id, and the ad space and material id. Every field is a
 * string with a plain getter and setter. Nothing is validated, defaulted or derived, so unset
 * fields stay null and the sender decides how they are serialized.
 */
package com.jd.smartcloudmobilesdk.shopping.bean;

/**
 * 加入购物车send
 */

public class AddToCartSend {
    private String skuId;
    private String unionId;
    private String siteId;
    private String feedId;
    private String ua;
    private String ip;
    private String pid;
    private String requestId;
    private String adSpace;
    private String adMmaterialId;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getAdSpace() {
        return adSpace;
    }

    public void setAdSpace(String adSpace) {
        this.adSpace = adSpace;
    }

    public String getAdMmaterialId() {
        return adMmaterialId;
    }

    public void setAdMmaterialId(String adMmaterialId) {
        this.adMmaterialId = adMmaterialId;
    }
}
