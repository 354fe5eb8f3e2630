/*
 * Hands out one shared OkHttpClient with default settings, created lazily on the first getInstance
 * call.
 */
package com.jd.smartcloudmobilesdk.shopping.net;

import okhttp3.OkHttpClient;

/**
 * NetRequestManager 共用的 OkHttpClient
 */
public class OkHttpUtil {

    private static class InstanceHolder {
        private static final OkHttpClient sInstance = new OkHttpClient();
    }

    public static OkHttpClient getInstance() {
        return InstanceHolder.sInstance;
    }
}
