/*
 * Resolves a fixed list of hosts in the background, so their addresses are looked up before the
 * SDK's requests need them. The lazy-holder singleton keeps no state. Each getIpByHosts call
 * queues one task on RequestThreadPool, and that task logs every host's addresses or its lookup
 * failure.
 */
package com.jd.smartcloudmobilesdk.net;

import com.jd.smartcloudmobilesdk.utils.JLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * Description：预先解析 SDK 请求的域名
 */
public class HttpDNS {

    private static final String TAG = "HttpDNS";
    private static final String[] HOSTS = {"smartopen.jd.com", "smartcloud.example"};

    private static class InstanceHolder {
        private static final HttpDNS sInstance = new HttpDNS();
    }

    private HttpDNS() {
    }

    public static HttpDNS getInstance() {
        return InstanceHolder.sInstance;
    }

    public void getIpByHosts() {
        RequestThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                for (String host : HOSTS) {
                    // A failed host is logged and the loop moves on, so one unknown name does not
                    // stop the rest from being resolved.
                    try {
                        JLog.e(TAG, host + " = " + Arrays.toString(InetAddress.getAllByName(host)));
                    } catch (UnknownHostException e) {
                        JLog.e(TAG, host + " 解析失败: " + e.getMessage());
                    }
                }
            }
        });
    }
}
