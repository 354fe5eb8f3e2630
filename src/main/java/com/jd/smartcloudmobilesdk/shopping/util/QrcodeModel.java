/*
 * Pairs the request bean for an auth-result poll with the handler that receives its outcome.
 * AuthResultTimerUtil keeps these in its pending list and reads both on each poll. It removes an
 * entry by identity, since no equals is defined here.
 */
package com.jd.smartcloudmobilesdk.shopping.util;

import com.jd.smartcloudmobilesdk.shopping.bean.AuthResultSend;
import com.jd.smartcloudmobilesdk.shopping.listener.NetDataHandler;

public class QrcodeModel {

    private NetDataHandler netDataHandler;

    private AuthResultSend authResultSend;

    public NetDataHandler getNetDataHandler() {
        return netDataHandler;
    }

    public void setNetDataHandler(NetDataHandler netDataHandler) {
        this.netDataHandler = netDataHandler;
    }

    public AuthResultSend getAuthResultSend() {
        return authResultSend;
    }

    public void setAuthResultSend(AuthResultSend authResultSend) {
        this.authResultSend = authResultSend;
    }
}
