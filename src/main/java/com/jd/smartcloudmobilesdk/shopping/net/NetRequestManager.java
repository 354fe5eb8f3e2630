/*
 * Signs and sends HTTP requests through the shared OkHttp client, first validating the app with
 * ValidateManager when asked and not yet validated. A call builds its URL from platform query
 * parameters and the method name. It then builds headers with app key, token, timestamp and a hash
 * signature over the request and device details. It sends with enqueue and hands the body text or
 * the IOException message to the ResponseCallback. The validated flag lives in the AppManager
 * singleton, so one successful validation skips it for all later calls.
 */
package com.jd.smartcloudmobilesdk.shopping.net;

import android.os.Build;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.authorize.ValidateManager;
import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.DateUtils;
import com.jd.smartcloudmobilesdk.utils.JLog;
import com.jd.smartcloudmobilesdk.utils.JsonUtil;
import com.jd.smartcloudmobilesdk.utils.Md5Util;
import com.jd.smartcloudmobilesdk.utils.SHAUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequestManager {
    private static String TAG = "NetRequestManager";
    private static NetRequestManager netManager;
    private static final String SIGN_CODE_MD5 = "1203";
    private static final String SIGN_CODE_SHA1 = "8609";

    /**
     * Holds the chosen signing scheme; getSignCode fills it lazily and resets any unknown value to
     * SIGN_CODE_MD5.
     */
    private static String mSignCode;

    /**
     * Returns mSignCode when it is one of the two known codes, otherwise stores and returns
     * SIGN_CODE_MD5; both getSignature and the sign_method query parameter read it.
     */
    public static String getSignCode() {
        if (!SIGN_CODE_MD5.equals(mSignCode) && !SIGN_CODE_SHA1.equals(mSignCode)) {
            mSignCode = SIGN_CODE_MD5;
        }

        return mSignCode;
    }

    /**
     * MD5：1203
     * SHA-1： 8609
     */
    private String generateSignCode() {
        String[] signCodes = {SIGN_CODE_MD5, SIGN_CODE_SHA1};
        Random random = new Random();
        int index = random.nextInt(signCodes.length);
        return signCodes[index];
    }

    /**
     * Content type for non-empty POST bodies; bodies are always sent as UTF-8 JSON text.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static void post(final boolean validateApp, final String url, final String method, final String paramJson, final ResponseCallback callback) {
        JLog.e(TAG, "post method: " + method);
        // Validation is skipped when not requested or when AppManager already records the app as
        // validated.
        if (!validateApp || AppManager.getInstance().isValidated()) {
            post(url, method, paramJson, callback);
        } else {//没有授权app，则先认证app
            ValidateManager.validateApp(new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optInt yields 0 when "code" is missing or not numeric, which falls into
                        // the failure branch.
                        int responseCode = jsonObject.optInt("code");
                        if (responseCode == 200) {//app认证成功
                            AppManager.getInstance().setValidated(true);
                            // After a successful validation the original request is sent with the
                            // captured arguments, so the caller gets the endpoint's reply, not the
                            // validation reply.
                            post(url, method, paramJson, callback);
                        } else {//认证失败
                            AppManager.getInstance().setValidated(false);
                            if (callback != null) {
                                // On a rejected validation the caller's onSuccess receives the
                                // validation reply body instead of the endpoint's reply, and the
                                // flag is cleared so the next call validates again.
                                callback.onSuccess(response);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String response) {
                    if (callback != null) {
                        // A transport failure during validation is passed through; the real
                        // request is never sent.
                        callback.onFailure(response);
                    }
                }
            });
        }
    }

    /**
     * Converts the parameter map to JSON text with JsonUtil, which is then both signed and
     * expanded into query parameters.
     */
    public static void get(boolean validate, String url, Map<String, String> header, Map<String, Object> params, ResponseCallback callback) {
        String paramJson = JsonUtil.map2Json(params);
        get(validate, url, header, paramJson, callback);
    }

    /**
     * Mirrors the POST validation flow: validate once, retry on code 200, otherwise report the
     * validation reply through onSuccess.
     */
    private static void get(final boolean validateApp, final String url, final Map<String, String> header, final String paramJson, final ResponseCallback callback) {
        if (!validateApp || AppManager.getInstance().isValidated()) {
            get(url, header, paramJson, callback);
        } else {//没有授权app，则先认证app
            ValidateManager.validateApp(new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int responseCode = jsonObject.optInt("code");
                        if (responseCode == 200) {//app认证成功
                            AppManager.getInstance().setValidated(true);
                            get(url, header, paramJson, callback);
                        } else {//认证失败
                            AppManager.getInstance().setValidated(false);
                            if (callback != null) {
                                callback.onSuccess(response);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String response) {
                    if (callback != null) {
                        callback.onFailure(response);
                    }
                }
            });
        }
    }

    /**
     * addHeader appends rather than replaces, so a key present in both maps is sent twice.
     */
    private static void setHeader(Request.Builder builder, Map<String, String> headerParams) {
        for (Map.Entry<String, String> entry : headerParams.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
    }

    /**
     * The params go in the query, after the platform parameters; the caller's header map is added
     * after the signed headers.
     */
    private static void get(String url, Map<String, String> header, String jsonBody, ResponseCallback callback) {
        // GET uses an empty method name for both the URL parameters and the signature.
        String requestUrl = getUrl(url, "");
        Map<String, String> headerParams = getHeaderParams("", jsonBody);
        HttpUrl.Builder urlBuilder = HttpUrl.get(requestUrl).newBuilder();
        try {
            // The JSON parameters are appended after the platform parameters already in
            // requestUrl; if the JSON cannot be parsed they are skipped and the request is still
            // sent.
            JsonUtil.addQueryParameters(urlBuilder, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request.Builder builder = new Request.Builder()
                .url(urlBuilder.build());
        setHeader(builder, headerParams);
        // Caller headers go after the signed headers and are not covered by the signature.
        if (header != null) {
            setHeader(builder, header);
        }
        Request request = builder.get()
                .build();
        Call call = OkHttpUtil.getInstance().newCall(request);
        parse(call, callback);
    }

    private static void post(String url, String method, String jsonBody, ResponseCallback callback) {
        String requestUrl = getUrl(url, method);
        Map<String, String> headerParams = getHeaderParams(method, jsonBody);
        Request.Builder builder = new Request.Builder()
                .url(requestUrl)
                .tag(attachInfo(url, jsonBody));
        setHeader(builder, headerParams);
        RequestBody body;
        // TextUtils.isEmpty covers both null and "", so either yields an empty POST body rather
        // than a JSON body.
        if (TextUtils.isEmpty(jsonBody)) {
            body = Util.EMPTY_REQUEST;
        } else {
            body = RequestBody.create(JSON, jsonBody);
        }
        Request request = builder.post(body)
                .build();
        Call call = OkHttpUtil.getInstance().newCall(request);

        parse(call, callback);
    }

    /**
     * 用tag存url和请求体
     */
    private static String attachInfo(String url, String jsonBody) {
        JSONObject infoObj = new JSONObject();
        try {
            infoObj.put("url", url);
            infoObj.put("jsonBody", jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return infoObj.toString();
    }


    /**
     * Builds the four signed headers; the HashMap gives no fixed header order.
     */
    private static Map<String, String> getHeaderParams(String method, String jsonBody) {
        Map<String, String> headerParams = new HashMap<>();

        AppManager appManager = AppManager.getInstance();

        headerParams.put("app_key", appManager.getAppKey());
        headerParams.put("access_token", appManager.getAccessToken());
        // The timestamp is read once and reused, so the header value and the value inside the
        // signature are the same.
        String timestamp = DateUtils.getCurrentDate();
        headerParams.put("timestamp", timestamp);
        headerParams.put("signature", getSignature(timestamp, method, jsonBody));
        return headerParams;
    }

    private static String getSignature(String timestamp, String method, String jsonBody) {
        AppManager appManager = AppManager.getInstance();
        String app_key = appManager.getAppKey();
        String access_token = appManager.getAccessToken();
        // Request part of the signed text: app key, method, raw body and access token joined with
        // no separators, so the body sent must match this string exactly.
        String requestInfo = app_key + method + jsonBody + access_token;

        String plat = "Android";
        String app_version = appManager.getVersionName();
        String hard_platform = Build.MODEL;
        String plat_version = Build.VERSION.RELEASE;
        String device_id = appManager.getDeviceUUID();
        String app_md5 = appManager.getAppMD5();
        String package_name = appManager.getPackageName();
        String app_signature = appManager.getAppSignature();
        // Device part of the signed text, built from the same AppManager and Build values that
        // getPlatformParams puts in the URL.
        String appDeviceInfo = plat + app_version + hard_platform + plat_version + device_id + app_md5 + package_name + app_signature;

        if (SIGN_CODE_MD5.equals(getSignCode())) {
            // Signed text is timestamp, request part, device part, the literal "MD5", then the
            // timestamp again; the hex digest is upper-cased.
            String temp = timestamp + requestInfo + appDeviceInfo + "MD5" + timestamp;
            return Md5Util.md5(temp).toUpperCase();
        } else if (SIGN_CODE_SHA1.equals(getSignCode())) {
            String temp = timestamp + requestInfo + appDeviceInfo + "SHA-1" + timestamp;
            return SHAUtil.sha1(temp).toUpperCase();
        } else {
            return "";
        }
    }

    /**
     * The callback must be non-null here, since both branches call it directly.
     */
    private static void parse(Call call, final ResponseCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only the exception message is passed on.
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as text for any HTTP status, so error statuses also reach
                // onSuccess.
                String result = response.body().string();
                callback.onSuccess(result);
            }
        });
    }

    private static String getUrl(String baseUrl, String method) {
        // Both getUrl and getVersionUrlWithParam end in getVersionUrl, which already returns ""
        // for an empty base.
        return getVersionUrlWithParam(baseUrl, method);
    }

    private static String getVersionUrlWithParam(String url, String method) {
        url = getVersionUrl(url, method);
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url;
    }

    /**
     * Appends the platform parameters as a query string. The separator is '?' for a base without
     * one and '&' otherwise, so "a/b" becomes "a/b?plat=Android&..." and "a/b?x=1" becomes
     * "a/b?x=1&plat=Android&...".
     */
    private static String getVersionUrl(String url, String method) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        Map<String, String> params = getPlatformParams(method);
        if (params != null) {
            // Parameter order follows HashMap iteration, not insertion order; values are
            // URL-encoded, keys are not.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                stringBuilder.append(entry.getKey()).append("=");
                stringBuilder.append(URLEncoder.encode(entry.getValue())).append("&");
            }
            if (!TextUtils.isEmpty(method)) {
                stringBuilder.append("method").append("=");
                stringBuilder.append(method);
            }
        }

        String paramStr = stringBuilder.toString();
        if (!paramStr.equals("")) {
            url = url + (url.contains("?") ? "&" : "?");
            url = url + paramStr;
        }
        return url;
    }

    /**
     * Platform parameters sent in every URL: client platform, device model and OS release from
     * Build, app identity from AppManager, the method name and the current sign code.
     */
    protected static Map<String, String> getPlatformParams(String method) {
        Map<String, String> map = new HashMap<>();
        map.put("plat", "Android");
        map.put("hard_platform", Build.MODEL);
        map.put("plat_version", Build.VERSION.RELEASE);
        map.put("device_id", AppManager.getInstance().getDeviceUUID());
        map.put("app_flag", AppManager.getInstance().getPackageName());
        map.put("app_md5", AppManager.getInstance().getAppMD5());
        map.put("app_version", AppManager.getInstance().getVersionName());
        map.put("channel", AppManager.getInstance().getChannel());
        map.put("method", method);
        map.put("sign_method", getSignCode());
        return map;
    }

}
