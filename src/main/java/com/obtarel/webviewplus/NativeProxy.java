/*
 * Is the static entry point between the native side and the Java command layer. Execute() turns a
 * JSON request into a Command through CommandFactory and posts it. sendMessage() sends results and
 * events back through a native method. currentActivity is shared with the commands, which use it
 * to reach the UI thread, so it must be set before any UI-thread command is executed.
 */
package com.obtarel.webviewplus;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.obtarel.webviewplus.bridge.Command;
import com.obtarel.webviewplus.bridge.CommandFactory;
import com.obtarel.webviewplus.bridge.CommandResult;
import com.obtarel.webviewplus.common.MLog;
import com.obtarel.webviewplus.util.UiUtil;

public class NativeProxy {

	public static Activity currentActivity;
	/**
	 * When set, outgoing messages are queued onto this view's GL thread; when null, they are
	 * delivered on the calling thread.
	 */
	public static GLSurfaceView callThreadSurfaceView;

	static {
		UiUtil.printEnv();
		callThreadSurfaceView = null;
	}

	/**
	 * Any Throwable thrown while parsing or posting, including a bad JSON request, is logged and
	 * turned into Command.DEFAULT_ERROR. The caller therefore always gets a result back.
	 */
	public static CommandResult Execute(String json) {
		try {
			Command command = CommandFactory.create(json);
			if (MLog.isVerboseLogEnabled()) {
				MLog.v(command.getClass().getSimpleName() + ".execute()");
				MLog.v("json=" + json);
				MLog.v("isSyncUiThread=" + command.isSyncUiThread);
				MLog.v("isUiThread=" + command.isUiThread);
			}

			return command.post();
		} catch (Throwable e) {
			MLog.e(e);
			return Command.DEFAULT_ERROR;
		}
	}

	/**
	 * Send message to Native
	 * 
	 * @param objectName
	 * @param method
	 * @param message
	 */
	public static void sendMessage(final String objectName,
			final String method, final String message) {
		// queueEvent only schedules the native call, so the debug log below can appear before the
		// message has actually been delivered.
		if (callThreadSurfaceView != null) {
			callThreadSurfaceView.queueEvent(new Runnable() {
				public final void run() {
					NativeSendMessage(objectName, method, message);
				}
			});
		} else {
			NativeSendMessage(objectName, method, message);
		}
		if (MLog.isDebugLogEnabled()) {
			MLog.d(String.format("Sended message. %s#%s message=%s",
					objectName, method, message));
		}
	}

	private static native void NativeSendMessage(final String objectName,
			final String method, final String message);

}
