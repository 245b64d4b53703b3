/*
 * Drives the AlertDialog command through PluginTest's exec and checks both the windows it shows
 * and the messages sent to the engine. showAlert runs ShowAlert with a title, message and OK
 * label, and returns the window registered under the caller name "Alert".
 * ShadowNativeProxy.messages records each message as object name, method and payload separated by
 * spaces.
 */
package com.obtarel.webviewplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obtarel.webviewplus.view.AlertWindow;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertTest extends PluginTest {
	/**
	 * isUiThread false runs the command on the calling thread, so its result and window exist when
	 * exec returns.
	 */
	private static final String ALERT = "{'command':'AlertDialog','callerGameObjName':'Alert','isUiThread':false,";

	private AlertWindow showAlert(String options) {
		assertEquals("0", exec(ALERT + "'callerMethod':'ShowAlert','alertTitle':'Title','alertMessage':'Message',"
				+ "'okLabel':'OK'" + options + "}"));
		return (AlertWindow) created("Alert");
	}

	private String call(String method) {
		return exec(ALERT + "'callerMethod':'" + method + "'}");
	}

	@Test
	public void buttonsDismissTheAlertWithTheirLabel() {
		AlertWindow first = showAlert(",'cancelLabel':'Cancel','layoutBackgroundColor':'#80000000'");
		assertTrue(first.isShowing());
		assertTrue(findText(first.getContentView(), "Title") != null && findText(first.getContentView(), "Message") != null);
		// Clicking Cancel closes the alert and sends "Cancel" as the dismiss payload.
		findText(first.getContentView(), "Cancel").performClick();
		assertFalse(first.isShowing());

		AlertWindow second = showAlert("");
		// Showing a new alert closes the one already up without a dismiss message: the expected
		// list has no dismiss between the second and third appear.
		AlertWindow third = showAlert("");
		assertNotSame(second, third);
		assertFalse(second.isShowing());
		assertNull(findText(third.getContentView(), "Cancel"));
		findText(third.getContentView(), "OK").performClick();
		assertFalse(third.isShowing());
		assertEquals(Arrays.asList("Alert HandleOnAlertAppear ", "Alert HandleOnAlertDismiss Cancel",
				"Alert HandleOnAlertAppear ", "Alert HandleOnAlertAppear ", "Alert HandleOnAlertDismiss OK"),
				ShadowNativeProxy.messages);
	}

	@Test
	public void dismissAlertSendsTheCancelLabelElseOk() {
		// Without alertMessage, or without okLabel, ShowAlert returns "9" and sends no message.
		assertEquals("9", exec(ALERT + "'callerMethod':'ShowAlert','okLabel':'OK'}"));
		assertEquals("9", exec(ALERT + "'callerMethod':'ShowAlert','alertMessage':'Message'}"));
		AlertWindow withCancel = showAlert(",'cancelLabel':'Cancel'");
		assertEquals("0", call("DismissAlert"));
		assertFalse(withCancel.isShowing());
		showAlert("");
		// With no cancelLabel set, DismissAlert reports "OK".
		call("DismissAlert");
		assertEquals(Arrays.asList("Alert HandleOnAlertAppear ", "Alert HandleOnAlertDismiss Cancel",
				"Alert HandleOnAlertAppear ", "Alert HandleOnAlertDismiss OK"), ShadowNativeProxy.messages);
		// Destroy removes the registered alert, so created finds nothing.
		call("Destroy");
		assertNull(created("Alert"));
	}
}
