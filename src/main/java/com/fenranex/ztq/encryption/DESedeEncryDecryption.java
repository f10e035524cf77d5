/*
 * Encrypts a string with Triple DES and returns it as Base64. keyBytes turns the key string into
 * the 24 key bytes that encrypt uses.
 */
package com.fenranex.ztq.encryption;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * Triple DES (ECB, PKCS5 padding) for passwords sent to the server. The 24-byte key is the MD5 of
 * the key string (16 bytes) followed by the first 8 of those bytes, so a key string of any length
 * works. The server decrypts with the same key string.
 */
public class DESedeEncryDecryption {

	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	/**
	 * Returns the cipher text as Base64 without line breaks.
	 */
	public static String encrypt(String key, String text) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes(key), "DESede"));
		// The text is encoded as UTF-8 before encryption. PKCS5 padding fills the last 8-byte
		// block, so 5 bytes of input give 8 bytes of output.
		byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
		// NO_WRAP keeps the result on a single line.
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	private static byte[] keyBytes(String key) throws Exception {
		byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		byte[] keyBytes = new byte[24];
		System.arraycopy(md5, 0, keyBytes, 0, 16);
		// Bytes 16–23 repeat bytes 0–7, so the first and third 8-byte DES keys are the same.
		System.arraycopy(md5, 0, keyBytes, 16, 8);
		return keyBytes;
	}

}
