/*
 * Holds one error code for the whole process in a volatile field, so a worker thread's write is
 * seen by the UI thread. It also turns a code into text by looking up a string resource named
 * after that code.
 */
package com.elvoro.Atis.common.error;

import android.content.res.Resources;

import com.elvoro.Atis.R;
import com.elvoro.Atis.app.CustomApplication;

/**
 * The process-wide last error code, written on worker threads and read on the UI thread.
 * Codes 5xxx are the app's own; smaller ones come from the device SDK.
 */
public final class ErrorReporter
{
	private static final ErrorReporter instance = new ErrorReporter();
	private volatile int lastError;

	private ErrorReporter()
	{
	}

	public static ErrorReporter getInstance()
	{
		return instance;
	}

	public void setLastError(int code)
	{
		lastError = code;
	}

	public int getLastError()
	{
		return lastError;
	}

	/** A code of the cloud SDK, recorded as the last error. */
	public void reportCasError(int code)
	{
		lastError = code;
	}

	/** The text for a code; codes without their own text get a generic one with the number. */
	public String getErrorMessage(int code)
	{
		Resources resources = CustomApplication.getInstance().getResources();
		// The resource is found by name: code 7 looks for core_error_7, and an id of 0 means there
		// is none.
		int id = resources.getIdentifier("core_error_" + code, "string", CustomApplication.getInstance().getPackageName());
		if (id != 0)
			return resources.getString(id);
		// The generic text is formatted with the code.
		return resources.getString(R.string.core_error_unknown, code);
	}
}
