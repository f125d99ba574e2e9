/*
 * Turns a key string into an AES-128 key and encrypts or decrypts a frame body; the four public
 * entry points differ only in name and all go through encrypt and decrypt. encrypt puts a fresh IV
 * in front of each output, and decrypt reads the first 16 bytes back as that IV, so data must come
 * from encrypt to decrypt.
 */
package com.netease.eplay;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Frame body encryption: AES/CBC/PKCS5Padding with the key string hashed (MD5) to 16 bytes, and a
 * random 16-byte IV in front of the cipher text. Every failure, or a null/empty key, returns null,
 * which makes the codec drop the frame.
 */
public class CryptoUtil {

	private static final String ALGORITHM = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	/**
	 * One shared generator; because each call draws a new IV, the same body encrypts to different
	 * bytes every time.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	/** Type 1000 (login) bodies, with the game key. */
	public static byte[] encryptWithKey(String key, byte[] data) {
		return encrypt(key, data);
	}

	public static byte[] decryptWithKey(String key, byte[] data) {
		return decrypt(key, data);
	}

	/** Every other body once the session secret from the login reply is set. */
	public static byte[] encryptWithSecret(String secret, byte[] data) {
		return encrypt(secret, data);
	}

	public static byte[] decryptWithSecret(String secret, byte[] data) {
		return decrypt(secret, data);
	}

	private static SecretKeySpec keyOf(String key) throws Exception {
		// An MD5 digest is always 16 bytes, so a key string of any length gives an AES-128 key.
		return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES");
	}

	private static byte[] encrypt(String key, byte[] data) {
		if (key == null || key.length() == 0 || data == null) {
			return null;
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			RANDOM.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(data);
			// The output is 16 bytes plus the padded body: a 20-byte body pads to 32, giving 48
			// bytes in all.
			byte[] out = new byte[IV_LENGTH + body.length];
			System.arraycopy(iv, 0, out, 0, IV_LENGTH);
			System.arraycopy(body, 0, out, IV_LENGTH, body.length);
			return out;
		} catch (Exception e) {
			Logger.logException(e);
			return null;
		}
	}

	private static byte[] decrypt(String key, byte[] data) {
		// Data of 16 bytes or fewer is an IV with no cipher text, so it is rejected before a
		// cipher is built.
		if (key == null || key.length() == 0 || data == null || data.length <= IV_LENGTH) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(data, 0, IV_LENGTH));
			// When a wrong key or altered data fails the padding check here, the catch returns
			// null.
			return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		} catch (Exception e) {
			return null;
		}
	}
}
