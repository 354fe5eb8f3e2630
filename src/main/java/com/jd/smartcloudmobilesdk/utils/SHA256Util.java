/*
 * Returns the lowercase hex SHA-256 digest of a text's UTF-8 bytes.
 */
package com.jd.smartcloudmobilesdk.utils;

public class SHA256Util {

    public static String getSHA256Digest(String text) {
        return HexUtils.digest("SHA-256", text);
    }
}
