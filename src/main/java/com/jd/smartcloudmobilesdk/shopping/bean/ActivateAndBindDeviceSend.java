/*
 * Plain data holder for the parameters of a device activation and binding call. It carries the
 * product uuid and secret, the device's name, feed id and MAC, a free-form other field and an RPC
 * version string. All fields are strings that stay null until their setter is called; no value is
 * checked or formatted here.
 */
package com.jd.smartcloudmobilesdk.shopping.bean;

/**
 * 激活并绑定设备send
 */

public class ActivateAndBindDeviceSend {
    private String productUuid;
    private String productSecret;
    private String deviceName;
    private String feedId;
    private String mac;
    private String other;
    private String rpcVersion;

    public String getProductUuid() {
        return productUuid;
    }

    public void setProductUuid(String productUuid) {
        this.productUuid = productUuid;
    }

    public String getProductSecret() {
        return productSecret;
    }

    public void setProductSecret(String productSecret) {
        this.productSecret = productSecret;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getRpcVersion() {
        return rpcVersion;
    }

    public void setRpcVersion(String rpcVersion) {
        this.rpcVersion = rpcVersion;
    }
}
