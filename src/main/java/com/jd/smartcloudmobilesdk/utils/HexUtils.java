/*
 * Converts between bytes and hexadecimal text, and computes message digests as hex strings for
 * Md5Util, SHAUtil and SHA256Util.
 */
package com.jd.smartcloudmobilesdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class HexUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * 字节数组转大写十六进制字符串
     */
    public static String byte2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xFF stops sign extension, so byte -1 gives "FF". Every byte yields
            // exactly two characters and leading zeros are kept, so 0x0A becomes "0A".
            sb.append(HEX_DIGITS[(b & 0xFF) >> 4]).append(HEX_DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * 十六进制字符串转字节数组
     */
    public static byte[] hexToByte(String hex) {
        // Two characters make one byte, so an odd trailing character is ignored; a pair that is
        // not hex throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * UTF-8 文本的小写十六进制摘要，供 Md5Util、SHAUtil、SHA256Util 使用
     */
    static String digest(String algorithm, String text) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            // The uppercase output of byte2hex is lowercased, so these digests are always
            // lowercase.
            return byte2hex(md.digest(text.getBytes(StandardCharsets.UTF_8))).toLowerCase(Locale.US);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
