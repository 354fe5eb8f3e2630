/*
 * Checks the app key and package identity against a remote validate endpoint and records the
 * outcome in AppManager. The no-argument validateApp skips the request when AppManager already
 * reports a stored validated flag. Otherwise it sends the request built by the callback overload,
 * and stores true only when the JSON reply carries code 200.
 */
package com.jd.smartcloudmobilesdk.authorize;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.net.RequestClient;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.DateUtils;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateManager {

    private static final String TAG = "ValidateManager";

    public static void validateApp() {
        if (!AppManager.getInstance().isValidated()) {
            validateApp(new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    int code;
                    JLog.e(TAG, "validateApp response = " + response);
                    try {
                        // optInt yields 0 when "code" is absent, so such a reply is stored as not
                        // validated; a body that is not JSON throws here and leaves the stored
                        // flag untouched.
                        code = new JSONObject(response).optInt("code");
                        if(code == 200) {
                            AppManager.getInstance().setValidated(true);
                        } else {
                            AppManager.getInstance().setValidated(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String response) {
                    JLog.e(TAG, "validateApp response = " + response);
                }
            });
        }
    }

    public static void validateApp(ResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // One timestamp is both sent and hashed into identity and signature, tying both hashes to
        // the value sent beside them.
        String timestamp = DateUtils.getCurrentDate();
        map.put("timestamp", timestamp);
        map.put("client_id", AppManager.getInstance().getAppKey());
        map.put("identity", AppManager.getInstance().getAuthIdentity(timestamp));
        map.put("signature", AppManager.getInstance().getAuthSignature(timestamp));
        RequestClient.get(false, "https://smartopen.jd.com/validate/validateApp", null, map, callback);
    }
}
