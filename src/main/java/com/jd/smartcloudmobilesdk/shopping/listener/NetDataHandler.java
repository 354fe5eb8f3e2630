/*
 * One-method callback that receives a result code together with the request and response objects.
 */
package com.jd.smartcloudmobilesdk.shopping.listener;

/**
 * 网络数据回调，code 为 SmartBuyManager.SUCCESS 或 SmartBuyManager.ERROR
 */
public interface NetDataHandler {
    void netDataCallback(int code, Object send, Object recv);
}
