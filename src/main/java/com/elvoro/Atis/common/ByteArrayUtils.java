/*
 * Cuts SDK-filled buffers at the first 0 byte, returning either bytes or a String.
 */
package com.elvoro.Atis.common;

/**
 * Byte buffers filled by the device SDK: text ends at the first 0.
 */
public final class ByteArrayUtils
{
	private ByteArrayUtils()
	{
	}

	/** The bytes before the first 0; null only for null. */
	public static byte[] trimBytes(byte[] bytes)
	{
		if (bytes == null)
			return null;
		int length = 0;
		// Example: {65, 66, 0, 67} gives length 2; with no 0 byte the whole array is copied.
		while (length < bytes.length && bytes[length] != 0)
			length++;
		byte[] result = new byte[length];
		System.arraycopy(bytes, 0, result, 0, length);
		return result;
	}

	/** The same cut as a String; "" when empty. */
	public static String bytesToString(byte[] bytes)
	{
		if (bytes == null)
			return "";
		// Decoded with the platform default charset.
		return new String(trimBytes(bytes));
	}
}
