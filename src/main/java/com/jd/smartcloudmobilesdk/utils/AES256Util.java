/*
 * Wraps the Java crypto API for AES. getKey makes a random 256-bit key, while encryptData and
 * aesDecrypt run AES in CBC mode with PKCS5 padding. Both use the same fixed IV from ivParameter,
 * so output of encryptData decrypts with aesDecrypt given the same key. Every failure is caught
 * and turned into a null return.
 */
package com.jd.smartcloudmobilesdk.utils;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256Util {
	
	private static final String ivParameter = "b70ec56326b24f39";
	
	/**
	 * Returns the 32 raw bytes of a fresh key, or null if no AES provider is found.
	 */
	public static byte[] getKey() {
		try {
			KeyGenerator keyGen = KeyGenerator.getInstance("AES");
			SecureRandom securerandom = new SecureRandom();
			int keyBitSize = 256;
			keyGen.init(keyBitSize , securerandom);
			return keyGen.generateKey().getEncoded();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 对数据加密
	 */
	public static byte[] encryptData(byte[] keyBytes, String data) {

		try {
			SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
			IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			// The text is encoded as UTF-8 and PKCS5 padding rounds up to the next 16-byte block,
			// so 5 bytes of text give 16 bytes and 16 bytes give 32.
			return cipher.doFinal(data.getBytes("UTF-8"));
		} catch (Exception e) {
			JLog.e("Exception", e.toString());
			e.printStackTrace();
		}

		return null;
	}

	public static byte[] aesDecrypt(byte[] key, byte[] encrypted) {
		try {
			SecretKeySpec skSpec = new SecretKeySpec(key, "AES");
			IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skSpec, iv);
			// Padding is removed here; a padding or block-size error is caught below and returned
			// as null like any other failure.
			return cipher.doFinal(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
