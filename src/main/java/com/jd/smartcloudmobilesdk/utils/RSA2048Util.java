/*
 * Encrypts or decrypts a byte array in one block with RSA and PKCS#1 v1.5 padding, using the key
 * passed in. Each call creates a new Cipher, so the methods share no state.
 */
package com.jd.smartcloudmobilesdk.utils;

import java.security.Key;

import javax.crypto.Cipher;

public class RSA2048Util {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static byte[] encrypt(byte[] data, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
