package com.jd.smartcloudmobilesdk.utils;

import org.json.JSONObject;

import java.util.Map;

public class JsonUtil {

    public static String map2Json(Map<String, Object> map) {
        return map == null ? "" : new JSONObject(map).toString();
    }
}
