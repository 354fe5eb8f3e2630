/*
 * Returns the lowercase hex SHA-1 digest of a text's UTF-8 bytes.
 */
package com.jd.smartcloudmobilesdk.utils;

public class SHAUtil {

    public static String sha1(String text) {
        return HexUtils.digest("SHA-1", text);
    }
}
