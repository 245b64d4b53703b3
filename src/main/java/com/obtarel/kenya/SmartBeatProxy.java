/*
 * Wraps SmartBeat crash reporting: initialize stores a context and starts a session, and
 * logHandledException later uses that context to report a message as a handled exception.
 */
package com.obtarel.kenya;

import android.app.Application;
import android.content.Context;

import com.smrtbeat.SmartBeat;

public class SmartBeatProxy {
	protected static final String TAG = SmartBeat.class.getSimpleName();

	/**
	 * Stays null until initialize runs, so call initialize first.
	 */
	private static Context context = null;

	public static void initialize(Application application, Context context ) {
		SmartBeatProxy.context = context;

		SmartBeat.initAndStartSession(application, "YOUR_SMARTBEAT_API_KEY");
		SmartBeat.enableLogCat();
	}

	public static void logHandledException(String message) {
		// The stack trace is captured here, so reports point at this method, not at the caller.
		Throwable throwable = new Throwable(message);
		SmartBeat.logHandledException(context, throwable);
	}
}
