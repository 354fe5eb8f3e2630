/*
 * Tells whether a server reply is a JSON object whose code field is the number 200.
 */
package com.jd.smartcloudmobilesdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {

    /**
     * 返回的是 JSON 且 code 为 200 时为成功
     */
    public static boolean isSuccess(String response) {
        try {
            // optInt returns 0 for a missing or non-numeric code, so "{}" counts as failure, while
            // a string "200" is coerced to 200 and counts as success.
            return new JSONObject(response).optInt("code") == 200;
        } catch (JSONException e) {
            return false;
        }
    }
}
