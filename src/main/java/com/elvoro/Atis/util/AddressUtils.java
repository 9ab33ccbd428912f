/*
 * Checks whether a string is a dotted-decimal IPv4 address.
 */
package com.elvoro.Atis.util;

import java.util.regex.Pattern;

/**
 * 地址工具类
 */
public final class AddressUtils {

	/**
	 * Each of the four parts is 0 to 255 without a leading zero, so 01 and 256 fail; matches()
	 * requires the whole string to fit.
	 */
	private static final Pattern IPV4 = Pattern.compile(
			"((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

	/**
	 * 是否为点分十进制的IPv4地址
	 */
	public static boolean isIpAddress(String address) {
		return address != null && IPV4.matcher(address).matches();
	}
}
