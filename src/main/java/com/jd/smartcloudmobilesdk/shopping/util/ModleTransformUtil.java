/*
 * Converts raw JSON reply strings into response beans, with one static method per call. Each
 * method parses the reply and takes the envelope stored under a call-specific key. For most calls
 * it then hands that envelope to getResponseResult, which parses the JSON text held in its
 * "result" field, and copies the code, error message and data fields into a fresh bean. A
 * JSONException is printed and swallowed, so the bean comes back with whatever was set before the
 * failure. Two of the methods also write into the AppManager singleton: one stores the access
 * token and the other the feed id.
 */
package com.jd.smartcloudmobilesdk.shopping.util;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.shopping.bean.ActivateAndBindDeviceRecv;
import com.jd.smartcloudmobilesdk.shopping.bean.AddToCartRecv;
import com.jd.smartcloudmobilesdk.shopping.bean.AuthQrcodeRecv;
import com.jd.smartcloudmobilesdk.shopping.bean.AuthResultRecv;
import com.jd.smartcloudmobilesdk.shopping.bean.BindStatusRecv;
import com.jd.smartcloudmobilesdk.shopping.bean.SkuInfoRecv;

import org.json.JSONException;
import org.json.JSONObject;

public class ModleTransformUtil {


    /**
     * The envelope value is a string holding JSON whose "result" is itself JSON text. A missing
     * is_bind, or a missing "data", reads as 0.
     */
    public static BindStatusRecv response2BindStatusRecv(String response) {
        BindStatusRecv bindStatusRecv = new BindStatusRecv();
        try {
            JSONObject responseObject = new JSONObject(response);
            // getString throws when the envelope key is absent, so the catch returns a bean with
            // nothing set. getResponseResult instead yields an empty object on failure, which
            // makes code and errorMsg empty strings.
            String checkResponse = responseObject.getString("smart_api_checkTvBindStatus_response");
            JSONObject resultObject = getResponseResult(checkResponse);
            JSONObject dataObject = resultObject.optJSONObject("data");
            int is_bind = dataObject == null ? 0 : dataObject.optInt("is_bind");
            String errorMsg = resultObject.optString("errorMsg");
            String code = resultObject.optString("code");
            bindStatusRecv.setIsBind(is_bind);
            bindStatusRecv.setErrorMsg(errorMsg);
            bindStatusRecv.setCode(code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bindStatusRecv;

    }

    /**
     * Reads the auth code and its lifetime. Code and errorMsg come from the result object but are
     * copied only when "data" exists, so a reply without data leaves every field unset.
     */
    public static AuthQrcodeRecv response2AuthQrcodeRecv(String response) {
        AuthQrcodeRecv authQrcodeRecv = new AuthQrcodeRecv();
        try {
            JSONObject responseObject = new JSONObject(response);
            String qrResponse = responseObject.getString("jingdong_smart_api_auth_getqrcode_response");
            JSONObject resultObject = getResponseResult(qrResponse);
            JSONObject dataObject = resultObject.optJSONObject("data");
            if (dataObject != null){
                String authCode = dataObject.optString("auth_code");
                String expires_in = dataObject.optString("expires_in");
                String errorMsg = resultObject.optString("errorMsg");
                String code = resultObject.optString("code");
                authQrcodeRecv.setAuthCode(authCode);
                if (!TextUtils.isEmpty(expires_in)){
                    // expires_in is in seconds from now and is turned into an absolute wall-clock
                    // time in milliseconds at parse time. For example, "120" parsed at 1,000,000
                    // ms gives 1,120,000. An empty value leaves the expiry unset.
                    long time = System.currentTimeMillis()+Long.parseLong(expires_in)*1000;
                    authQrcodeRecv.setExpiresIn(time);
                }
                authQrcodeRecv.setErrorMsg(errorMsg);
                authQrcodeRecv.setCode(code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    return authQrcodeRecv;
    }
    
        /**
         * Reads the outcome of an auth poll. A normal reply carries the getresult envelope;
         * otherwise the error_response object supplies a numeric code and its zh_desc text.
         */
        public static AuthResultRecv response2AuthResultRecv(String response) {
        AuthResultRecv authResultRecv = new AuthResultRecv();
        try {
            JSONObject responseObject = new JSONObject(response);
            // optString, unlike the getString used elsewhere, lets a missing envelope fall through
            // to the error branch instead of the catch.
            String qrResponse = responseObject.optString("jingdong_smart_api_auth_getresult_response");
            if (TextUtils.isEmpty(qrResponse)){
                JSONObject errorJson = responseObject.optJSONObject("error_response");
                if (errorJson != null){
                    String errorMsg = errorJson.optString("zh_desc");
                    // optInt gives 0 when the error carries no code, so the bean's code becomes
                    // "0", which the poller in AuthResultTimerUtil accepts as success just like
                    // "200".
                    int code = errorJson.optInt("code");
                    authResultRecv.setCode(String.valueOf(code));
                    authResultRecv.setErrorMsg(errorMsg);
                }
            }else {
                JSONObject resultObject = getResponseResult(qrResponse);
                JSONObject dataObject = resultObject.optJSONObject("data");
                // Without "data", code stays null, and the poller treats that as code 0 and polls
                // again.
                if (dataObject != null){
                    String accessToken = dataObject.optString("access_token");
                    String expiresIn = dataObject.optString("expires_in");
                    String refreshToken = dataObject.optString("refresh_token");
                    String time = dataObject.optString("time");
                    String uid = dataObject.optString("uid");
                    String userNick = dataObject.optString("user_nick");
                    String avatar = dataObject.optString("avatar");
                    String errorMsg = resultObject.optString("errorMsg");
                    String code = resultObject.optString("code");
                    authResultRecv.setErrorMsg(errorMsg);
                    authResultRecv.setCode(code);
                    authResultRecv.setExpiresIn(expiresIn);
                    authResultRecv.setTime(time);
                    authResultRecv.setUid(uid);
                    authResultRecv.setUserNick(userNick);
                    authResultRecv.setAvatar(avatar);
                    // Every reply with a data block overwrites the shared access token before any
                    // caller inspects the code, using an empty string if access_token is absent.
                    AppManager.getInstance().setAccessToken(accessToken);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return authResultRecv;
    }

    /**
     * This envelope is a JSON object, not JSON text, and holds "data" directly. Status and msg map
     * onto code and errorMsg, while the server time, access key and feed id sit in data.result.
     */
    public static ActivateAndBindDeviceRecv response2ActivateAndBindRecv(String response) {
        ActivateAndBindDeviceRecv activateAndBindDeviceRecv = new ActivateAndBindDeviceRecv();
        try {
            JSONObject responseObject = new JSONObject(response);
            // getJSONObject throws if the key is missing or not an object, leaving the bean empty.
            JSONObject activateResponse = responseObject.getJSONObject("jingdong_jcloud_smart_activateAndBindDevice_response");
            JSONObject dataObject = activateResponse.optJSONObject("data");
            if (dataObject != null){
                JSONObject resultObject = dataObject.optJSONObject("result");
                if (resultObject != null){
                    String server_time = resultObject.optString("server_time");
                    String access_key = resultObject.optString("access_key");
                    String feed_id = resultObject.optString("feed_id");
                    activateAndBindDeviceRecv.setAccessKey(access_key);
                    activateAndBindDeviceRecv.setServerTime(server_time);
                    activateAndBindDeviceRecv.setFeedId(feed_id);
                    // The feed id is stored globally only when data.result exists, while status
                    // and msg below are read either way.
                    AppManager.getInstance().setFeedId(feed_id);
                }
                String status = dataObject.optString("status");
                String msg = dataObject.optString("msg");
                activateAndBindDeviceRecv.setCode(status);
                activateAndBindDeviceRecv.setErrorMsg(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return activateAndBindDeviceRecv;
    }

    public static AddToCartRecv response2AddToCartRecv(String response) {
        AddToCartRecv addToCartRecv = new AddToCartRecv();
        try {
            JSONObject responseObject = new JSONObject(response);
            // The result string is parsed here directly rather than through getResponseResult, so
            // a malformed one reaches the catch and leaves code and errorMsg unset instead of
            // empty.
            JSONObject cartResponse = responseObject.getJSONObject("smart_api_addToCart_response");
            String result = cartResponse.getString("result");
            JSONObject resultObject = new JSONObject(result);
            String errorMsg = resultObject.optString("errorMsg");
            String code = resultObject.optString("code");
            addToCartRecv.setCode(code);
            addToCartRecv.setErrorMsg(errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return addToCartRecv;
    }

    /**
     * "data" is read from the inner "result" object, beside its code and errorMsg. When either is
     * absent, the bean is returned empty.
     */
    public static SkuInfoRecv response2SkuInfoRecv(String response) {
        SkuInfoRecv skuInfoRecv = new SkuInfoRecv();
        try {
            JSONObject responseObject = new JSONObject(response);
            String skuResponse = responseObject.getString("smart_api_getSkuInfo_response");
            JSONObject skuObject = getResponseResult(skuResponse);
            // SKU fields sit one level deeper than in the other calls, because the unwrapped
            // result holds its own "result" object.
            JSONObject resultObject = skuObject.optJSONObject("result");
            JSONObject dataObject = resultObject == null ? null : resultObject.optJSONObject("data");
            if (dataObject != null) {
                String skuImg = dataObject.optString("sku_img");
                String skuPrice = dataObject.optString("sku_price");
                String skuName = dataObject.optString("sku_name");
                String errorMsg = resultObject.optString("errorMsg");
                String code = resultObject.optString("code");
                skuInfoRecv.setSkuImg(skuImg);
                skuInfoRecv.setSkuPrice(skuPrice);
                skuInfoRecv.setSkuName(skuName);
                skuInfoRecv.setErrorMsg(errorMsg);
                skuInfoRecv.setCode(code);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return skuInfoRecv;
    }

    /**
     * Parses the envelope text and returns the object encoded in its "result" field. Any parse
     * failure, or a missing result, returns a new empty object, so callers can use opt* reads
     * without null checks and get defaults.
     */
    public static JSONObject getResponseResult(String response){
        JSONObject resultObject = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.getString("result");
            resultObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultObject;
    }
}
