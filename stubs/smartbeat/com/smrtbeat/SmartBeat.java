/*
 * Stand-in for the SmartBeat crash-reporting SDK, which no registry serves. It holds only what
 * SmartBeatProxy calls: a session, the switch for logcat output and handled-exception reports.
 * It sends nothing anywhere; the game ships the real SDK, and the plug-in's jar leaves this out.
 */
package com.smrtbeat;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class SmartBeat {
	private static final String TAG = "SmartBeat";
	private static long sSessionStart;
	private static boolean sLogCat;

	public static void initAndStartSession(Application application, String apiKey) {
		sSessionStart = System.currentTimeMillis();
	}

	public static void enableLogCat() {
		sLogCat = true;
	}

	/** Reports a handled exception of the session; before a session nothing is recorded. */
	public static void logHandledException(Context context, Throwable throwable) {
		if (sSessionStart == 0) {
			return;
		}
		String report = "Handled exception in the session of " + sSessionStart + ": "
				+ Log.getStackTraceString(throwable);
		if (sLogCat) {
			Log.e(TAG, report);
		}
	}
}
