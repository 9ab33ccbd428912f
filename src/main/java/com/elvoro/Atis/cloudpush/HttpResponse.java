/*
 * A mutable result holder; -1 and null mean nothing was received.
 */
package com.elvoro.Atis.cloudpush;

/**
 * HTTP请求响应包
 *
 */
public final class HttpResponse {

	int responseCode = -1;
	String body = null;

}
