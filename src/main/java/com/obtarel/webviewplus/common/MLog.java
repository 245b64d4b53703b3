/*
 * Writes to android.util.Log under the one tag "WebViewPlus". The isLoggable checks let callers
 * skip building strings that the current level would drop.
 */
package com.obtarel.webviewplus.common;

import android.util.Log;

public class MLog {
	public static final String TAG = "WebViewPlus";

	public static boolean isVerboseLogEnabled() {
		return Log.isLoggable(TAG, Log.VERBOSE);
	}

	public static boolean isDebugLogEnabled() {
		return Log.isLoggable(TAG, Log.DEBUG);
	}

	public static void v(String msg) {
		Log.v(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * The string is formatted before logging, so a bad format throws before anything is written.
	 */
	public static void df(String format, Object... args) {
		Log.d(TAG, String.format(format, args));
	}

	public static void e(Throwable e) {
		Log.e(TAG, e.toString(), e);
	}
}
