/*
 * Hashes the UTF-8 bytes of a string with MD5 into 32 lowercase hex characters; %02x pads each
 * byte to two digits, and any failure is thrown as an IllegalStateException.
 */
package com.priletor.android.yjq.toolkit;

import java.security.MessageDigest;

/**
 * MD5加密，小写十六进制
 */
public class MD5 {
	public static String md5(String text) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
