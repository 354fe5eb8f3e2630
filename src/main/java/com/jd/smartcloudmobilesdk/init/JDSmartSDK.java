/*
 * Entry point that stores the application context and starts the SDK. It sets the app key on
 * AppManager, refreshes the pinned server certificate, resolves hosts and runs app validation.
 * Every stored value read by AppManager and CertChecker goes through the context kept here, so
 * init must run first.
 */
package com.jd.smartcloudmobilesdk.init;

import android.content.Context;

import com.jd.smartcloudmobilesdk.authorize.ValidateManager;
import com.jd.smartcloudmobilesdk.net.CertChecker;
import com.jd.smartcloudmobilesdk.net.HttpDNS;
import com.jd.smartcloudmobilesdk.shopping.util.AuthResultTimerUtil;
import com.jd.smartcloudmobilesdk.utils.JLog;

public class JDSmartSDK {

    private static class InstanceHolder {
        private static final JDSmartSDK sInstance = new JDSmartSDK();
    }

    private JDSmartSDK() {
    }

    public static JDSmartSDK getInstance() {
        return InstanceHolder.sInstance;
    }


    private Context mContext;


    public Context getContext() {
        return mContext;
    }


    public void init(Context context, String appKey) {
        init(context, appKey, false);
    }

    /**
     * This overload also records the device id and starts AuthResultTimerUtil, and always turns
     * debug logging off.
     */
    public void init(Context context, String appKey, String deviceId){
        // Set first because every call below reads storage through getContext.
        mContext = context;
        JLog.isOpenDebug = false;
        AppManager.getInstance().setAppKey(appKey);
        AppManager.getInstance().setDeviceId(deviceId);
        CertChecker.getInstance().updateServerCert();
        HttpDNS.getInstance().getIpByHosts();
        ValidateManager.validateApp();
        AuthResultTimerUtil.getInstance().init();
    }

    public void init(Context context, String appKey, boolean isDebug) {
        mContext = context;
        JLog.isOpenDebug = isDebug;
        AppManager.getInstance().setAppKey(appKey);
        CertChecker.getInstance().updateServerCert();
        HttpDNS.getInstance().getIpByHosts();
        ValidateManager.validateApp();
    }

    public String getVersion() {
        return "1.0";
    }
}
