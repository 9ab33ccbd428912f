/*
 * Two states: not signed in, or signed in with the cloud account.
 */
package com.elvoro.Atis.business.login;

/**
 * Sign-in state of the cloud account.
 */
public enum LoginStatus {
	NOT_LOGIN,
	EZVIZ_LOGIN
}
