package com.jd.smartcloudmobilesdk.shopping.util;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.net.URLConstant.OpenUrlConfig;
import com.jd.smartcloudmobilesdk.shopping.SmartBuyManager;
import com.jd.smartcloudmobilesdk.shopping.bean.AuthResultRecv;
import com.jd.smartcloudmobilesdk.shopping.net.NetRequestManager;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that polls the auth result of every pending QR code on one shared timer. The timer
 * runs while at least one code is pending and is cancelled when the last one is removed.
 */
public class AuthResultTimerUtil {
    private static AuthResultTimerUtil timerUtil = null;
    private RemindTask timerTask;
    private Timer timer;
    private ArrayList<QrcodeModel> qrCodeKeys = null;
    private boolean isStopTimer = false;

    /**
     * Lazily creates the shared instance. init() resets it, so the next call after init() returns
     * a new instance.
     */
    public static AuthResultTimerUtil getInstance(){
        if (timerUtil == null) {
            timerUtil = new AuthResultTimerUtil();
        }
        return timerUtil;
    }

    /**
     * Adds a code to the pending list and starts the timer only if none is running. The first poll
     * comes 1 s later, then every 5 s. Adding the same model twice keeps it pending until
     * stopTimer has removed both entries. startTimer, stopTimer, init and the timer's copy of the
     * list all hold this instance's lock.
     */
    public synchronized void startTimer(QrcodeModel qrcodeModel) {
        if (qrCodeKeys == null) {
            qrCodeKeys = new ArrayList<QrcodeModel>();
        }
        qrCodeKeys.add(qrcodeModel);
        if (timer == null) {
            isStopTimer = false;
            // Daemon timer, so pending polls never keep the process alive on their own.
            timer = new Timer(true);
            timerTask = new RemindTask();
            timer.schedule(timerTask, 1000, 5000);
        }
    }

    /**
     * Removes one occurrence of the code. The timer is cancelled only when no codes remain. This
     * also runs on the timer thread from the poll callbacks, and after init() has already cleared
     * the list and stopped the timer, when it does nothing.
     */
    public synchronized void stopTimer(QrcodeModel qrCode) {
        if (qrCodeKeys == null)
            return;
        qrCodeKeys.remove(qrCode);
        if (qrCodeKeys.size() > 0)
            return;
        // Set before cancelling, so a run that starts after this point returns without polling.
        isStopTimer = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    // Polls the auth result of every pending QR code
    private final class RemindTask extends TimerTask {
        @Override
        public void run() {
            ArrayList<QrcodeModel> qrCodes;
            synchronized (AuthResultTimerUtil.this) {
                if (isStopTimer || qrCodeKeys == null)
                    return;
                // iterate over a copy, getQrcodeAuth may remove entries via stopTimer
                qrCodes = new ArrayList<QrcodeModel>(qrCodeKeys);
            }
            for (QrcodeModel qrCode : qrCodes) {
                getQrcodeAuth(qrCode);
            }
        }
    }

    private void getQrcodeAuth(final QrcodeModel qrCode) {
        long timeNow = System.currentTimeMillis();
        // The expiry is compared with currentTimeMillis, so it must be an absolute epoch time in
        // milliseconds. An expired code is reported locally as 30004 without a request and is
        // dropped from polling.
        if (timeNow >= qrCode.getAuthResultSend().getExpiresIn()) {
            AuthResultRecv authResultRecv = new AuthResultRecv();
            authResultRecv.setCode("30004");
            authResultRecv.setErrorMsg("未找到二维码对应信息");
            qrCode.getNetDataHandler().netDataCallback(SmartBuyManager.SUCCESS, qrCode.getAuthResultSend(), authResultRecv);
            stopTimer(qrCode);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", AppManager.getInstance().getDeviceId());
            jsonObject.put("user_qrcode", qrCode.getAuthResultSend().getUserQrcode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetRequestManager.post(true, "https://smartcloud.example/endpoint", OpenUrlConfig.GETRESULT,
                jsonObject.toString(), new ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        JLog.e("AuthResultTimerUtil","getQrcodeAuthResponse Success: " + response);
                        AuthResultRecv authResultRecv = ModleTransformUtil.response2AuthResultRecv(response);
                        // Both 200 and 0 are final results: the handler is called once and this
                        // code stops polling.
                        if (authResultRecv.getCode() != null && ((authResultRecv.getCode().equals("200")) || (authResultRecv.getCode().equals("0")))) {
                            qrCode.getNetDataHandler().netDataCallback(SmartBuyManager.SUCCESS, qrCode.getAuthResultSend(), authResultRecv);
                            stopTimer(qrCode);
                        } else {
                            // A reply with no code (no data block, or one that did not parse) is
                            // polled again, like any other code not listed below.
                            int responseCode = TextUtils.isEmpty(authResultRecv.getCode()) ? 0 : Integer.parseInt(authResultRecv.getCode());

                            // The listed codes are terminal and end polling for this code. Any
                            // other code falls to default and is polled again on the next tick.
                            switch (responseCode) {
                                case 30003:
                                case 30004:
                                case 30005:
                                case 30006:
                                case 30007:
                                case 30010:
                                case 30011:
                                case 30012:
                                case 30013:
                                case 30014:
                                case 30015:
                                case 30016:
                                case 30017:
                                    qrCode.getNetDataHandler().netDataCallback(SmartBuyManager.SUCCESS, qrCode.getAuthResultSend(), authResultRecv);
                                    stopTimer(qrCode);
                                    break;

                                default:
                                    break;

                            }

                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        JLog.e("AuthResultTimerUtil","getQrcodeAuthResponse Failure: " + result);
                        qrCode.getNetDataHandler().netDataCallback(SmartBuyManager.ERROR, qrCode.getAuthResultSend(), null);
                    }

                });
    }

    /**
     * Clears all pending codes, stops the timer and drops the singleton. Callers still holding
     * this instance keep an emptied object.
     */
    public synchronized void init(){
        timerUtil = null;
        if (qrCodeKeys != null) {
            qrCodeKeys.clear();
            qrCodeKeys = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
