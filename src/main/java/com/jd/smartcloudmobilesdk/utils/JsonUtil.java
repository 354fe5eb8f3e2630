/*
 * Converts maps to JSON text, and JSON text to URL query parameters.
 */
package com.jd.smartcloudmobilesdk.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

import okhttp3.HttpUrl;

public class JsonUtil {

    public static String map2Json(Map<String, Object> map) {
        // A null map gives an empty string rather than "{}".
        return map == null ? "" : new JSONObject(map).toString();
    }

    /**
     * 把 JSON 文本的每个键值加为 url 的查询参数，空文本不加
     */
    public static void addQueryParameters(HttpUrl.Builder urlBuilder, String paramJson) throws JSONException {
        if (TextUtils.isEmpty(paramJson)) {
            return;
        }
        JSONObject params = new JSONObject(paramJson);
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each value is added in its string form through optString, in the JSONObject's key
            // order, and addQueryParameter handles the encoding.
            urlBuilder.addQueryParameter(key, params.optString(key));
        }
    }
}
