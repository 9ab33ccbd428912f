/*
 * Three modes of the lock password screen: set, change and remove.
 */
package com.elvoro.Atis.common.constant;

/**
 * What the app-lock password screen does.
 */
public enum PasswordMode
{
	CREATE, MODIFY, DELETE
}
