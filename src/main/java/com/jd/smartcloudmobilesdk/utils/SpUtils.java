/*
 * Thin wrappers that read, write and clear boolean and string values in an app-private
 * SharedPreferences file chosen by name, falling back to one default file when the name is null.
 * Writes use apply, which updates the in-memory values at once and writes to disk in the
 * background.
 */
package com.jd.smartcloudmobilesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    // name 为 null 时使用的默认文件
    private static final String DEFAULT_NAME = "smart_sdk_config";

    private static SharedPreferences getSp(Context context, String name) {
        return context.getSharedPreferences(name == null ? DEFAULT_NAME : name, Context.MODE_PRIVATE);
    }

    public static boolean getFromLocal(Context context, String name, String key, boolean defValue) {
        return getSp(context, name).getBoolean(key, defValue);
    }

    public static String getFromLocal(Context context, String name, String key, String defValue) {
        return getSp(context, name).getString(key, defValue);
    }

    public static void saveToLocal(Context context, String name, String key, boolean value) {
        // apply returns nothing, so a failed disk write is never reported to the caller.
        getSp(context, name).edit().putBoolean(key, value).apply();
    }

    public static void saveToLocal(Context context, String name, String key, String value) {
        getSp(context, name).edit().putString(key, value).apply();
    }

    public static void clearSp(Context context, String name) {
        getSp(context, name).edit().clear().apply();
    }
}
