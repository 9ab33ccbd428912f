/*
 * Wraps a Context in a public, mutable field; CustomApplication creates one from its application
 * context.
 */
package com.elvoro.Atis.app.core;

import android.content.Context;

/**
 * Holds the application context.
 */
public final class AppContext
{
	public Context context;

	public AppContext(Context context)
	{
		this.context = context;
	}
}
