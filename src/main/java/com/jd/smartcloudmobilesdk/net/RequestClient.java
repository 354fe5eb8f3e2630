/*
 * Sends GET, POST and download requests, validating the app first when needed. Each call checks a
 * validated flag held by the AppManager singleton; if the flag is unset, it calls
 * ValidateManager.validateApp and sends the real request only from that callback, when the reply's
 * code is 200. Convenience overloads fill in validate=true, a null header and either an empty JSON
 * string or a map converted by JsonUtil.map2Json, then pass everything to the full get and post
 * methods. Outgoing requests are built by a private sendRequest, which wraps a Request in a
 * NetWorkDispatcher and hands it to RequestThreadPool.
 */
package com.jd.smartcloudmobilesdk.net;

import com.jd.smartcloudmobilesdk.authorize.ValidateManager;
import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.utils.JsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestClient {

    /**
     * Sends no parameters. The empty string goes straight to the String overload, skipping map
     * conversion, and validation runs first if needed.
     */
    public static void get(String url, ResponseCallback callback) {
        get(true, url, null, "", callback);
    }

    /**
     * Passes the map on so it is serialized once by JsonUtil.map2Json before any validation round
     * trip.
     */
    public static void get(String url, Map<String, Object> params, ResponseCallback callback) {
        get(true, url, null, params, callback);
    }

    public static void get(final boolean validate, final String url, final Map<String, String> header, final Map<String, Object> params, final ResponseCallback callback) {
        // Conversion happens before validation, so the JSON captured by the anonymous callback
        // reflects the map at call time, and later edits to the map do not change the request.
        final String paramJson = JsonUtil.map2Json(params);
        get(validate, url, header, paramJson, callback);
    }

    /**
     * validate=false bypasses the flag entirely. With true, two calls made before the first
     * validation finishes each see the flag unset, and each triggers its own validateApp.
     */
    public static void get(final boolean validate, final String url, final Map<String, String> header, final String paramJson, final ResponseCallback callback) {
        // 如果没有验证过开发者信息，先验证，再发送请求
        if (validate && !AppManager.getInstance().isValidated()) {
            ValidateManager.validateApp(new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        // optInt yields 0 when code is absent, so a reply without it falls into
                        // the rejection branch just like a reply carrying 401 does.
                        int code = responseJson.optInt("code");
                        if (code == 200) {
                            // 验证通过，则发送请求
                            AppManager.getInstance().setValidated(true);
                            sendRequest("GET", url, header, paramJson, callback);
                        } else {
                            // On rejection the validation reply, not a response from url, is
                            // delivered through onSuccess, so the callback receives the validation
                            // body as if it were the request's result.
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
        } else {
            // 已经验证过或无需验证，则直接发送请求
            sendRequest("GET", url, header, paramJson, callback);
        }

    }

    /**
     * The post shorthands mirror get: validate=true, no header, and a body of "", the caller's
     * JSON string or a converted map.
     */
    public static void post(final String url, ResponseCallback callback) {
        post(true, url, null, "", callback);
    }

    public static void post(final String url, final String paramJson, ResponseCallback callback) {
        post(true, url, null, paramJson, callback);
    }

    public static void post(final String url, Map<String, Object> params, ResponseCallback callback) {
        post(true, url, null, params, callback);
    }

    public static void post(final boolean validate, final String url, final Map<String, String> header, final Map<String, Object> params, final ResponseCallback callback) {
        final String paramJson = JsonUtil.map2Json(params);
        post(validate, url, header, paramJson, callback);
    }

    /**
     * Same validation flow as the full get, differing only in the method string handed to
     * sendRequest.
     */
    public static void post(final boolean validate, final String url, final Map<String, String> header, final String paramJson, final ResponseCallback callback) {
        // 如果没有验证过开发者信息，先验证，再发送请求
        if (validate && !AppManager.getInstance().isValidated()) {
            ValidateManager.validateApp(new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        int code = responseJson.optInt("code");
                        if (code == 200) {
                            // 验证通过，则发送请求
                            AppManager.getInstance().setValidated(true);
                            sendRequest("POST", url, header, paramJson, callback);
                        } else {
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
        } else {
            // 已经验证过或无需验证，则直接发送请求
            sendRequest("POST", url, header, paramJson, callback);
        }
    }

    /**
     * Downloads always go through the validated check, with no flag to skip it, and carry no
     * header or JSON body; fileName and savePath are stored in the Request instead.
     */
    public static void downLoad(final String url, final String fileName, final String savePath, final ResponseCallback callback) {
        if (!AppManager.getInstance().isValidated()) {
            ValidateManager.validateApp(new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        int code = responseJson.optInt("code");
                        if (code == 200) {
                            // 验证通过，则发送请求
                            AppManager.getInstance().setValidated(true);
                            // Passing two Strings here selects the file-oriented sendRequest
                            // overload rather than the header-map one.
                            sendRequest("DOWN", url, fileName, savePath,callback);
                        } else {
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
        } else {
            // 已经验证过开发者信息，则直接发送请求
            sendRequest("DOWN", url, fileName, savePath,callback);
        }
    }

    /**
     * header is applied only when non-null; otherwise the Request keeps whatever it was built
     * with.
     */
    private static void sendRequest(String method, String url, Map<String, String> header, String paramJson, ResponseCallback callback) {
        Request request = new Request(method, url, paramJson);
        if (header != null) {
            request.setHeader(header);
        }
        NetWorkDispatcher netWorkDispatcher = new NetWorkDispatcher(request, callback);
        RequestThreadPool.execute(netWorkDispatcher);
    }

    private static void sendRequest(String method, String url, String fileName, String savePath, ResponseCallback callback) {
        Request request = new Request(method, url, fileName, savePath);
        NetWorkDispatcher netWorkDispatcher = new NetWorkDispatcher(request, callback);
        RequestThreadPool.execute(netWorkDispatcher);
    }

}
