/*
 * Checks how NativeProxy dispatches commands and what the Cookie command does, using CookieManager
 * as the visible effect. The dispatch test calls exec from a separate thread to tell queued
 * UI-thread work from work done on the caller. It then idles the main looper so that the queued
 * command runs.
 */
package com.obtarel.webviewplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest extends PluginTest {
	private static final String SET_COOKIE = "{'command':'Cookie','callerGameObjName':'Cookies',"
			+ "'callerMethod':'SetCookies','baseUrl':'https://%s/','cookies':{'k':'v'}%s}";

	private String cookie(String host) {
		return CookieManager.getInstance().getCookie("https://" + host + "/");
	}

	@Test
	public void dispatchRunsWhereTheCommandAsks() throws Exception {
		// The array lets the anonymous thread pass its results out; join makes them visible to the
		// test thread.
		final String[] results = new String[2];
		Thread engine = new Thread(new Runnable() {
			public void run() {
				// With no thread flag the command is posted to the UI thread and exec returns "0"
				// at once, so this cookie appears only after idle().
				results[0] = exec(String.format(SET_COOKIE, "queued.test", ""));
				// isUiThread false runs the command on the caller, so this cookie is set before
				// exec returns.
				results[1] = exec(String.format(SET_COOKIE, "caller.test", ",'isUiThread':false"));
			}
		});
		engine.start();
		engine.join();
		assertEquals("0", results[0]);
		assertNull(cookie("queued.test"));
		assertEquals("k=v", cookie("caller.test"));
		idle();
		assertEquals("k=v", cookie("queued.test"));

		String unknown = "{'command':'Cookie','callerGameObjName':'Cookies','callerMethod':'Eat'";
		// An unknown method gives "0" when queued, because the error comes later on the UI thread.
		// It gives "9" when the command runs on the caller or synchronously on the UI thread.
		assertEquals("0", exec(unknown + "}"));
		assertEquals("9", exec(unknown + ",'isUiThread':false}"));
		assertEquals("9", exec(unknown + ",'isSyncUiThread':true}"));
		// Unterminated JSON and an unknown command class also give "9".
		assertEquals("9", exec("{'command':'Cookie'"));
		assertEquals("9", exec("{'command':'Teapot','callerGameObjName':'Cookies','callerMethod':'SyncCookies'}"));
	}

	@Test
	public void messagesReachTheEngineUnderTheCallersName() {
		exec("{'command':'AlertDialog','callerGameObjName':'Alert1','callerMethod':'ShowAlert',"
				+ "'alertMessage':'m','okLabel':'OK'}");
		assertEquals(Arrays.asList("Alert1 HandleOnAlertAppear "), ShadowNativeProxy.messages);
	}

	@Test
	public void setCookiesSetsEachPairOnBaseUrl() {
		// isSyncUiThread true makes exec wait for the UI thread, so both pairs can be read right
		// after it returns.
		assertEquals("0", exec("{'command':'Cookie','callerGameObjName':'Cookies','callerMethod':'SetCookies',"
				+ "'baseUrl':'https://game.test/','cookieDomain':'game.test','cookies':{'sid':'abc','lang':'en'},"
				+ "'isSyncUiThread':true}"));
		String cookies = cookie("game.test");
		assertTrue(cookies, cookies.contains("sid=abc") && cookies.contains("lang=en"));
		assertEquals("0", exec("{'command':'Cookie','callerGameObjName':'Cookies','callerMethod':'SyncCookies',"
				+ "'isSyncUiThread':true}"));
	}
}
