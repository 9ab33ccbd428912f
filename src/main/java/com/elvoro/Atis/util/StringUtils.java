/*
 * Gives the MD5 hex digest of a string's UTF-8 bytes, and reads a whole stream into a UTF-8
 * string.
 */
package com.elvoro.Atis.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串工具类
 */
public final class StringUtils {

	/**
	 * MD5摘要，小写十六进制
	 */
	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// The mask turns each signed byte into 0 to 255, so the 16-byte digest gives 32
				// hex digits.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException | IOException e) {
			// Every Java platform must support MD5 and UTF-8, so these exceptions are not
			// expected.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 读出流的全部内容（UTF-8），不增加换行
	 */
	public static String streamToString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		// The stream is closed after reading to its end; decoding once at the end keeps multi-byte
		// characters that were split across reads intact.
		in.close();
		return out.toString("UTF-8");
	}
}
