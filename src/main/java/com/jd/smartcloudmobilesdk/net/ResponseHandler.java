/*
 * Relays dispatcher events to a ResponseCallback on the thread of the Looper passed in.
 * handleMessage picks onStart, onFinish, onSuccess or onFailure by the message's what code.
 */
package com.jd.smartcloudmobilesdk.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Description：转发消息handler
 */
class ResponseHandler extends Handler {
    // Handler Message
    public static final int START = 0;
    public static final int FINISH = 1;
    public static final int SUCCESS = 2;
    public static final int FAILURE = 3;

    private ResponseCallback mCallback;

    public ResponseHandler(Looper looper, ResponseCallback callback) {
        super(looper);
        mCallback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case START:
                mCallback.onStart();
                break;

            case FINISH:
                mCallback.onFinish();
                break;

            // For SUCCESS and FAILURE, obj must be a String or null, or the cast throws.
            case SUCCESS:
                mCallback.onSuccess((String) msg.obj);
                break;

            case FAILURE:
                mCallback.onFailure((String) msg.obj);
                break;

            // Other codes are ignored.
            default:
                break;
        }
    }

}
