/*
 * Wraps the smart-shopping calls of one remote endpoint as static methods that report back through
 * a NetDataHandler. Most request methods put the caller's bean fields and AppManager's current
 * device id into a JSONObject. They pass it to NetRequestManager.post with app validation on and
 * an OpenUrlConfig method name. Each then converts the reply with ModleTransformUtil and calls
 * netDataCallback(code, request-side object, parsed result). getResult is the exception: it sends
 * nothing itself and hands the request and handler to AuthResultTimerUtil. Because the requests
 * are enqueued on OkHttp, handlers run on its callback thread, not the caller's.
 */
package com.jd.smartcloudmobilesdk.shopping;

import android.content.Context;
import android.os.Handler;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.net.URLConstant.OpenUrlConfig;
import com.jd.smartcloudmobilesdk.shopping.bean.ActivateAndBindDeviceSend;
import com.jd.smartcloudmobilesdk.shopping.bean.AddToCartRecv;
import com.jd.smartcloudmobilesdk.shopping.bean.AddToCartSend;
import com.jd.smartcloudmobilesdk.shopping.bean.AuthQrcodeSend;
import com.jd.smartcloudmobilesdk.shopping.bean.AuthResultSend;
import com.jd.smartcloudmobilesdk.shopping.bean.SkuInfoRecv;
import com.jd.smartcloudmobilesdk.shopping.listener.NetDataHandler;
import com.jd.smartcloudmobilesdk.shopping.net.NetRequestManager;
import com.jd.smartcloudmobilesdk.shopping.util.AuthResultTimerUtil;
import com.jd.smartcloudmobilesdk.shopping.util.ModleTransformUtil;
import com.jd.smartcloudmobilesdk.shopping.util.QrcodeModel;
import com.jd.smartcloudmobilesdk.utils.JLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartBuyManager {
    public static String TAG = "SmartBuyManager";

    /**
     * First argument of every netDataCallback below. SUCCESS only means a response body was read,
     * so a non-200 HTTP reply or a failed app-validation reply still arrives as SUCCESS. ERROR is
     * used only when NetRequestManager reports onFailure, and its result argument is always null.
     */
    public static final int ERROR = -1;
    public static final int SUCCESS = 0;

    public static void setClientID(String clientID) {
        JLog.e(TAG, "setClientID: clientID: " + clientID + "~~~~~~~~~~~~~~~~~~~");

    }

    public static void startDetectors(Context context, ResponseCallback responseCallback) {
        JLog.e(TAG, "startDetectors~~~~~~~~~~~~~~~~~~~");

    }

    public static void beginMonitor(Context context, Handler handler) {
        JLog.e(TAG, "biginMonitor~~~~~~~~~~~~~~~~~~~~~~");

    }

    public static void endMonitor() {
        JLog.e(TAG, "endMonitor~~~~~~~~~~~~~~~~~~~~~~");


    }

    public static void stopDetection() {
        JLog.e(TAG, "stopDetection~~~~~~~~~~~~~~~~~~~~");

    }


    /**
     * 请求网络
     *
     * @param url
     * @param paramJson
     * @param responseCallback
     */
    public static void post(String url, String paramJson, ResponseCallback responseCallback) {
        // Sends an empty method name, so the signature's request part reduces to app key, body and
        // access token. Validation is forced on, so an unvalidated app validates first.
        NetRequestManager.post(true, url, "", paramJson, responseCallback);
    }

    /**
     * 检查电视是否绑定成功
     *
     * @param productUuid
     * @param callBack
     */
    public static void checkTvBindStatus(String productUuid, NetDataHandler callBack) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("product_uuid", productUuid);
            // The device id is read from AppManager at call time, not passed in by the caller.
            obj.put("device_id", AppManager.getInstance().getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same endpoint serves every call here; the OpenUrlConfig constant picks the operation
        // through the method query parameter and is also part of the signature.
        NetRequestManager.post(true, "https://smartopen.jd.com/endpoint", OpenUrlConfig.CHECKLETVBINDSTATUS, obj.toString(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JLog.e(TAG, "url: https://smartopen.jd.com/endpoint");
                JLog.e(TAG, "checkTVBindStatus:" + response);
                // On success the second callback argument is the device id; on failure it is the
                // productUuid, so handlers must not assume the same value in both cases.
                callBack.netDataCallback(SUCCESS, AppManager.getInstance().getDeviceId(), ModleTransformUtil.response2BindStatusRecv(response));
            }

            @Override
            public void onFailure(String response) {
                JLog.e(TAG, "checkTVBindStatus:" + response);
                callBack.netDataCallback(ERROR, productUuid, null);
            }
        });
    }

    /**
     * 获取二维码
     *
     * @param authQrcodeSend
     * @param callBack
     */
    public static void getQrcode(AuthQrcodeSend authQrcodeSend, NetDataHandler callBack) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("device_id", AppManager.getInstance().getDeviceId());
            // These fields are put unguarded; with org.json, putting a null value removes the key,
            // so any null getter simply leaves that field out of the body.
            obj.put("user_identity", authQrcodeSend.getUserIdentity());
            obj.put("os_type", authQrcodeSend.getOsType());
            obj.put("device_name", authQrcodeSend.getDeviceName());
            obj.put("os_ver", authQrcodeSend.getOsVer());
            obj.put("os_ver_name", authQrcodeSend.getOsVerName());
            obj.put("device_type", authQrcodeSend.getDeviceType());
            obj.put("app_name", authQrcodeSend.getAppName());
            obj.put("app_version", authQrcodeSend.getAppVersion());
            obj.put("app_channel", authQrcodeSend.getAppChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetRequestManager.post(true, "https://smartopen.jd.com/endpoint", OpenUrlConfig.GETQRCODE, obj.toString(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JLog.e(TAG, "url: https://smartopen.jd.com/endpoint");
                JLog.e(TAG, "getQrcode:" + response);
                // The original request bean is passed back with the parsed reply so the handler
                // can match the result to what it asked for.
                callBack.netDataCallback(SUCCESS, authQrcodeSend, ModleTransformUtil.response2AuthQrcodeRecv(response));
            }

            @Override
            public void onFailure(String response) {
                JLog.e(TAG, "getQrcode:" + response);
                callBack.netDataCallback(ERROR, authQrcodeSend, null);
            }
        });
    }

    /**
     * 二维码轮询结果
     *
     * @param authResultSend
     * @param callBack
     */
    public static void getResult(AuthResultSend authResultSend, NetDataHandler callBack) {
        QrcodeModel qrcodeModel = new QrcodeModel();
        qrcodeModel.setAuthResultSend(authResultSend);
        qrcodeModel.setNetDataHandler(callBack);
        // Polling is delegated to the AuthResultTimerUtil singleton with this request/handler
        // pair. This method returns at once and never calls the handler itself.
        AuthResultTimerUtil.getInstance().startTimer(qrcodeModel);
    }

    /**
     * 激活设备
     *
     * @param activateAndBindDeviceSend
     * @param callBack
     */
    public static void activateAndBindDevice(ActivateAndBindDeviceSend activateAndBindDeviceSend, NetDataHandler callBack) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("product_uuid", activateAndBindDeviceSend.getProductUuid());
            obj.put("product_secret", activateAndBindDeviceSend.getProductSecret());
            obj.put("device_id", AppManager.getInstance().getDeviceId());
            // Optional fields are mapped null to an empty string so the key is always present in
            // the body, instead of being dropped as a null put would do.
            obj.put("device_name", activateAndBindDeviceSend.getDeviceName() == null ? "" : activateAndBindDeviceSend.getDeviceName());
            obj.put("feed_id", activateAndBindDeviceSend.getFeedId() == null ? "" : activateAndBindDeviceSend.getFeedId());
            obj.put("mac", activateAndBindDeviceSend.getMac() == null ? "" : activateAndBindDeviceSend.getMac());
            obj.put("other", activateAndBindDeviceSend.getOther() == null ? "" : activateAndBindDeviceSend.getOther());
            // rpc_version falls back to "1.0" when unset; any non-null value, including an empty
            // string, is sent as given.
            obj.put("rpc_version", activateAndBindDeviceSend.getRpcVersion() == null ? "1.0" : activateAndBindDeviceSend.getRpcVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetRequestManager.post(true, "https://smartopen.jd.com/endpoint", OpenUrlConfig.ACTIVATEANDBINDDEVICE, obj.toString(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JLog.e(TAG, "url: https://smartopen.jd.com/endpoint");
                JLog.e(TAG, "activateAndBindDevice:" + response);
                callBack.netDataCallback(SUCCESS, activateAndBindDeviceSend, ModleTransformUtil.response2ActivateAndBindRecv(response));
            }

            @Override
            public void onFailure(String response) {
                JLog.e(TAG, "activateAndBindDevice:" + response);
                callBack.netDataCallback(ERROR, activateAndBindDeviceSend, null);
            }
        });
    }

    /**
     * 加入购物车
     *
     * @param addToCartSend
     * @param callBack
     */
    public static void addToCart(AddToCartSend addToCartSend, NetDataHandler callBack) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("skuId", addToCartSend.getSkuId());
            obj.put("unionId", addToCartSend.getUnionId());
            obj.put("deviceId", AppManager.getInstance().getDeviceId());
            obj.put("siteId", addToCartSend.getSiteId());
            // feed_id is not defaulted like the fields below, so a null feed id is left out of the
            // body.
            obj.put("feed_id", addToCartSend.getFeedId());
            obj.put("ua", addToCartSend.getUa() == null ? "" : addToCartSend.getUa());
            obj.put("ip", addToCartSend.getIp() == null ? "" : addToCartSend.getIp());
            obj.put("pid", addToCartSend.getPid() == null ? "" : addToCartSend.getPid());
            obj.put("requestId", addToCartSend.getRequestId() == null ? "" : addToCartSend.getRequestId());
            obj.put("adSpace", addToCartSend.getAdSpace() == null ? "" : addToCartSend.getAdSpace());
            obj.put("adMmaterialId", addToCartSend.getAdMmaterialId() == null ? "" : addToCartSend.getAdMmaterialId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String requestId = AppManager.getInstance().getRequestId();
        NetRequestManager.post(true, "https://smartopen.jd.com/endpoint", OpenUrlConfig.ADDTOCART, obj.toString(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The reply is parsed before logging, and the parsed object is what reaches the
                // handler.
                AddToCartRecv addToCartRecv = ModleTransformUtil.response2AddToCartRecv(response);
                JLog.e(TAG, "url: https://smartopen.jd.com/endpoint");
                JLog.e(TAG, "addToCartResponse:" + response);
                if (requestId != null && addToCartRecv.getErrorMsg().equals("ok")) {
                }
                // SUCCESS is reported whatever errorMsg holds, so handlers must check
                // addToCartRecv themselves.
                callBack.netDataCallback(SUCCESS, addToCartSend, addToCartRecv);
            }

            @Override
            public void onFailure(String response) {
                JLog.e(TAG, "addToCartResponse:" + response);
                callBack.netDataCallback(ERROR, addToCartSend, null);
            }
        });
    }

    /**
     * 获取商品信息
     *
     * @param skuId
     * @param callBack
     */
    public static void getSkuInfo(String skuId, NetDataHandler callBack) {
        JSONObject obj = new JSONObject();
        try {
            // Only the SKU id is sent; on both paths it comes back as the second callback
            // argument.
            obj.put("skuId", skuId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetRequestManager.post(true, "https://smartopen.jd.com/endpoint", OpenUrlConfig.GETSKUINFO, obj.toString(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JLog.e(TAG, "url: https://smartopen.jd.com/endpoint");
                JLog.e(TAG, "getSkuInfo:" + response);
                SkuInfoRecv skuInfoRecv = ModleTransformUtil.response2SkuInfoRecv(response);
                callBack.netDataCallback(SUCCESS, skuId, skuInfoRecv);
            }

            @Override
            public void onFailure(String response) {
                JLog.e(TAG, "getSkuInfo:" + response);
                callBack.netDataCallback(ERROR, skuId, null);
            }
        });
    }

}
