/*
 * Holds the SDK's process-wide app and user state in a lazily created singleton and derives the
 * hashed credentials sent with requests. The validated flag and the access token are kept in
 * SpUtils storage through the context held by JDSmartSDK, so they outlive the process. Channel,
 * user, app key and the various ids live only in memory. JDSmartSDK.init must set the context
 * before any stored value is read or written.
 */
package com.jd.smartcloudmobilesdk.init;

import android.content.Context;

import com.jd.smartcloudmobilesdk.utils.AES256Util;
import com.jd.smartcloudmobilesdk.utils.HexUtils;
import com.jd.smartcloudmobilesdk.utils.JLog;
import com.jd.smartcloudmobilesdk.utils.Md5Util;
import com.jd.smartcloudmobilesdk.utils.PackageUtil;
import com.jd.smartcloudmobilesdk.utils.SpUtils;

public class AppManager {

    private static String TAG = "AppManager";

    /**
     * The holder class is loaded on the first getInstance call, so the instance is built once,
     * lazily, under the JVM's class-initialization locking.
     */
    private static class InstanceHolder {
        private static final AppManager sInstance = new AppManager();
    }

    private AppManager() {
    }

    public static AppManager getInstance() {
        return InstanceHolder.sInstance;
    }


    private boolean isValidated;


    /**
     * A false in memory is always rechecked against storage, while true is kept in memory. The
     * storage file name mixes in the app key, so each key has its own flag, defaulting to false
     * when nothing is stored.
     */
    public boolean isValidated() {
        if (!isValidated) {
            Context context = JDSmartSDK.getInstance().getContext();
            String name = Md5Util.md5(getAppKey() + "validated");
            isValidated = SpUtils.getFromLocal(context, name, Md5Util.md5("validated"), false);
        }
        return isValidated;
    }



    public void setValidated(boolean validated) {
        isValidated = validated;
        Context context = JDSmartSDK.getInstance().getContext();
        String name = Md5Util.md5(getAppKey() + "validated");
        SpUtils.saveToLocal(context, name, Md5Util.md5("validated"), validated);
    }



    private String channel;

    public String getChannel() {
        return channel == null ? "jd" : channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }




    private String userName;
    private String userPin;
    private String userTgt;

    /**
     * These getters turn null into an empty string, so callers never receive null.
     */
    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPin() {
        return userPin == null ? "" : userPin;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }

    public String getUserTgt() {
        return userTgt == null ? "" : userTgt;
    }

    public void setUserTgt(String userTgt) {
        this.userTgt = userTgt;
    }




    private String appKey;

    /**
     * Returns "" before setAppKey is called; the key also feeds the storage name in isValidated
     * and both auth hashes below.
     */
    public String getAppKey() {
        return appKey == null ? "" : appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
        JLog.o("appKey = " + this.appKey);
    }




    /**
     * Reads the hex AES key and hex ciphertext from default storage, decodes both and decrypts. A
     * missing key, missing ciphertext or failed decryption all give an empty string.
     */
    public String getAccessToken() {
        byte[] keybyte, result;
        String key, accessTokenAESString, accessToken = null;
        Context context = JDSmartSDK.getInstance().getContext();
        key = SpUtils.getFromLocal(context, null, "accessTokenAESKey", null);
        JLog.e(TAG, "getAccessToken getFromLocal key exists: " + (key != null));
        if (key != null) {
            accessTokenAESString = SpUtils.getFromLocal(context, null, "accessTokenAES", null);
            if (accessTokenAESString != null) {
                keybyte = HexUtils.hexToByte(key);
                result = AES256Util.aesDecrypt(keybyte, HexUtils.hexToByte(accessTokenAESString));
                if (result != null) {
                    accessToken = new String(result);
                }
            }
        }
        return accessToken == null ? "" : accessToken;
    }

    /**
     * Reuses the stored AES key when present; otherwise it generates one and stores its hex form,
     * so later reads decrypt with the same key. The ciphertext is saved only when encryption
     * returns bytes, so a failed encryption keeps the earlier stored token.
     */
    public void setAccessToken(String accessToken) {
        byte[] keybyte, accessTokenAES;
        String key, accessTokenAESString;
        Context context = JDSmartSDK.getInstance().getContext();
        key = SpUtils.getFromLocal(context, null, "accessTokenAESKey", null);
        JLog.e(TAG, "setAccessToken getFromLocal key exists: " + (key != null));
        if (key == null) {
            keybyte = AES256Util.getKey();
            if (keybyte != null) {
                key = HexUtils.byte2hex(keybyte);
            }
            SpUtils.saveToLocal(context, null, "accessTokenAESKey", key);
            accessTokenAES = AES256Util.encryptData(keybyte, accessToken);
        } else {
            accessTokenAES = AES256Util.encryptData(HexUtils.hexToByte(key), accessToken);
        }
        if (accessTokenAES != null) {
            accessTokenAESString = HexUtils.byte2hex(accessTokenAES);
            SpUtils.saveToLocal(context, null, "accessTokenAES", accessTokenAESString);
        }
    }




    public String getAppMD5() {
        return PackageUtil.getAppMD5();
    }

    public int getVersionCode() {
        return PackageUtil.getVersionCode();
    }

    public String getVersionName() {
        return PackageUtil.getVersionName();
    }

    public String getPackageName() {
        return PackageUtil.getPackageName();
    }

    /**
     * Hashes package name, timestamp, app key and timestamp again, in that order, then upper-cases
     * the MD5 hex; any change in order or case changes every identity sent.
     */
    public String getAuthIdentity(String timestamp) {
        return Md5Util.md5(getPackageName() + timestamp + getAppKey() + timestamp).toUpperCase();
    }

    public String getAppSignature() {
        return PackageUtil.getAppSignature();
    }

    /**
     * Same layout as getAuthIdentity, with the app signature from PackageUtil in place of the
     * package name.
     */
    public String getAuthSignature(String timestamp) {
        return Md5Util.md5(getAppSignature() + timestamp + getAppKey() + timestamp).toUpperCase();
    }

    public String getDeviceUUID() {
        return PackageUtil.getDeviceUUID();
    }



    private String deviceId;

    /**
     * Unlike the user getters, deviceId, feedId and requestId return null while unset.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }



    private String feedId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }




    private String requestId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
