/*
 * Produces MD5 hex digests of text and of a nonce-and-time pair.
 */
package com.selrolin.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD51 {
	/** 32 位小写十六进制 MD5 */
	public static String getMD51(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking gives a value from 0 to 255, so each byte becomes two hex digits: -1
				// becomes "ff", and 16 bytes make 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 请求签名：随机数与时间戳连在一起的 MD5 */
	public static String getMD5(int nonce, long time) {
		// The two numbers are joined as decimal text first: nonce 42 and time 1000 hash the string
		// "421000".
		return getMD51(String.valueOf(nonce) + time);
	}
}
