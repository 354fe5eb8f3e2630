/*
 * Returns the lowercase hex MD5 digest of a text's UTF-8 bytes.
 */
package com.jd.smartcloudmobilesdk.utils;

public class Md5Util {

    public static String md5(String text) {
        return HexUtils.digest("MD5", text);
    }
}
