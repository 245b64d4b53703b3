/*
 * Runs the two crash reporter proxies against their SDKs under Robolectric and reads the SDKs'
 * output through ShadowLog. The Crittercism test grants INTERNET and initializes, expecting the
 * app ID to be reported invalid. It then lowers the SDK's log level and checks that each proxy
 * call reached the SDK and was refused. The SmartBeat test checks that a handled exception logged
 * before initialize leaves no log. It also checks that one logged after initialize yields a report
 * with the message and the proxy's stack frame.
 */
package com.obtarel.webviewplus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.crittercism.app.Crittercism;
import com.obtarel.kenya.CrittercismProxy;
import com.obtarel.kenya.SmartBeatProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

	/**
	 * Joins every message for the tag, one per line, so a contains check covers them all and a
	 * failed assertion prints the whole log.
	 */
	private static String logs(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	@Test
	public void crittercismProxyRunsThroughTheSdk() {
		// The manifest asks for INTERNET; Robolectric reads no manifest, so the package gets it here.
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// The two arrays run in parallel: the flag at index 0 marks the permission at index 0 as
		// granted.
		info.requestedPermissions = new String[] { Manifest.permission.INTERNET };
		info.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
		CrittercismProxy.initialize(app);
		// The SDK rejects the app ID, and the later calls each log a warning naming the method
		// called too early.
		assertTrue(logs("Crittercism"), logs("Crittercism").contains("invalid app ID 'YOUR_CRITTERCISM_APP_ID'"));

		// The proxy logs errors only; warnings show that the SDK took and ignored the calls.
		Crittercism.setLoggingLevel(Crittercism.LoggingLevel.Warning);
		CrittercismProxy.setMetadata("level", "3");
		CrittercismProxy.logHandledException("boom");
		String log = logs("Crittercism");
		assertTrue(log, log.contains("before calling com.crittercism.app.Crittercism.setMetadata()"));
		assertTrue(log, log.contains("before calling com.crittercism.app.Crittercism.logHandledException()"));
	}

	@Test
	public void smartBeatReportsHandledExceptionsOfTheSession() {
		Application app = RuntimeEnvironment.getApplication();
		SmartBeatProxy.logHandledException("too early");
		// The proxy writes nothing under SmartBeat before initialize.
		assertTrue(ShadowLog.getLogsForTag("SmartBeat").isEmpty());
		SmartBeatProxy.initialize(app, app);
		SmartBeatProxy.logHandledException("boom");
		String report = logs("SmartBeat");
		assertTrue(report, report.contains("java.lang.Throwable: boom"));
		// The report's trace has a frame inside the proxy's logHandledException, so the reported
		// Throwable was created in that method.
		assertTrue(report, report.contains("at com.obtarel.kenya.SmartBeatProxy.logHandledException"));
	}
}
