/*
 * Computes MD5 digests as bytes or hex text, and applies a position-keyed XOR transform to byte
 * arrays; md5Hex and md5String build on md5.
 */
package com.sydetia.mryh.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils {
	/**
	 * Returns null when input is null or MD5 is unavailable; otherwise it returns the 16-byte
	 * digest.
	 */
	public static byte[] md5(byte[] input) {
		byte[] result = null;

		if (input != null) {
			MessageDigest messageDigest = null;
			try {
				messageDigest = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				LogUtils.logException(e);
			}

			if (messageDigest != null) {
				messageDigest.update(input);
				result = messageDigest.digest();
			}
		}

		return result;
	}

	public static String md5Hex(byte[] input) {
		return HexUtils.toHexString(md5(input));
	}

	public static String md5String(String input) {
		if (input == null) {
			return "";
		}
		return md5Hex(input.getBytes());
	}

	public static byte[] xorEncrypt(byte[] input, int size, String key) {
		byte[] result = null;

		if (input != null && size !=0 && !TextUtils.isEmpty(key)) {
			// Works in place: the caller's array is changed and returned, and size must not exceed
			// its length.
			result = input;
			int keyLength = key.length();
			for (int i = 0; i < size; i++) {
				int t = i % 256;
				// The key char cycles with the index and t is the index mod 256, e.g. i = 257 with
				// key "ab" uses 'b' and t = 1; a second identical call restores the data.
				result[i] = (byte)(result[i] ^ key.charAt(i%keyLength) ^ t);
			}
		}

		return result;
	}
}
