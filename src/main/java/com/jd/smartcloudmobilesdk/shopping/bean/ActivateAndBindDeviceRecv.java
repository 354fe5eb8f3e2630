/*
 * Plain data holder for the answer to a device activation and binding call. It carries an access
 * key, the server time and a feed id, plus the code and error message that report the outcome.
 * Every field is a string with a getter and setter and is null until set.
 */
package com.jd.smartcloudmobilesdk.shopping.bean;

/**
 * 激活并绑定设备recv
 */

public class ActivateAndBindDeviceRecv {
    private String accessKey;
    private String serverTime;
    private String feedId;
    private String code;
    private String errorMsg;

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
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
