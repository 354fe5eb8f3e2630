/*
 * Describes the requesting client for a QR code request. It carries a user identity, the operating
 * system's type, version and version name, the device's name and type, and the app's name, version
 * and channel. All fields are strings with plain getters and setters and stay null until set.
 * Example fills every field, for instance osVer "35" and osVerName "15", before passing the object
 * to SmartBuyManager.getQrcode.
 */
package com.jd.smartcloudmobilesdk.shopping.bean;

/**
 * 获取二维码send
 */

public class AuthQrcodeSend {
    private String userIdentity;
    private String osType;
    private String deviceName;
    private String osVer;
    private String osVerName;
    private String deviceType;
    private String appName;
    private String appVersion;
    private String appChannel;

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getOsVerName() {
        return osVerName;
    }

    public void setOsVerName(String osVerName) {
        this.osVerName = osVerName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }
}
