/*
 * Callback driven by ResponseHandler: subclasses must implement onSuccess and onFailure, while
 * onStart and onFinish default to doing nothing.
 */
package com.jd.smartcloudmobilesdk.net;

/**
 * Description：请求回调，经 ResponseHandler 在主线程回调
 */
public abstract class ResponseCallback {

    public void onStart() {
    }

    public abstract void onSuccess(String response);

    public abstract void onFailure(String response);

    public void onFinish() {
    }
}
