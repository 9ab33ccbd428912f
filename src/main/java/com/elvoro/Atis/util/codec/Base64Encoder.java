/*
 * Encodes bytes with android.util.Base64 as a single line.
 */
package com.elvoro.Atis.util.codec;

import android.util.Base64;

/**
 * Base64编码（不换行），用于HTTP Basic认证
 */
public final class Base64Encoder {

	public String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
