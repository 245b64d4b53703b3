package com.obtarel.webviewplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.obtarel.webviewplus.view.MobageWebView;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class WebViewTest extends PluginTest {
	private static final String WEB = "{'command':'WebView','callerGameObjName':'Web','isUiThread':false,";

	private MobageWebView load(String options) {
		assertEquals("0", exec(WEB + "'callerMethod':'LoadUrl','url':'https://game.test/'" + options + "}"));
		return (MobageWebView) created("Web");
	}

	private String call(String method) {
		return exec(WEB + "'callerMethod':'" + method + "'}");
	}

	private FrameLayout.LayoutParams placed(String options) {
		MobageWebView view = load(",'startVisible':true" + options);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		call("Destroy");
		return params;
	}

	private static final class Answer extends HttpAuthHandler {
		String answer;

		@Override
		public void proceed(String id, String pass) {
			answer = id + ":" + pass;
		}

		@Override
		public void cancel() {
			answer = "cancelled";
		}
	}

	@Test
	public void loadUrlCreatesTheViewOnceAndLoads() {
		MobageWebView view = load(",'startVisible':'true','showSpinner':true,'spinnerColor':'#FF0000',"
				+ "'additionalHttpHeaders':{'X-Game':'1'},'basicAuthURL':'https://auth.test/path',"
				+ "'basicAuthId':'id','basicAuthPass':'pw','basicAuthRealm':'r'");
		ShadowWebView shadow = shadowOf(view);
		assertEquals("https://game.test/", shadow.getLastLoadedUrl());
		assertEquals(Collections.singletonMap("X-Game", "1"), shadow.getLastAdditionalHttpHeaders());
		ViewGroup layout = (ViewGroup) view.getParent();
		assertSame(activity.findViewById(android.R.id.content), layout.getParent());
		View spinner = layout.getChildAt(1);
		assertEquals(View.VISIBLE, spinner.getVisibility());

		WebViewClient client = shadow.getWebViewClient();
		Answer known = new Answer(), otherRealm = new Answer(), otherHost = new Answer();
		client.onReceivedHttpAuthRequest(view, known, "auth.test", "r");
		client.onReceivedHttpAuthRequest(view, otherRealm, "auth.test", "x");
		client.onReceivedHttpAuthRequest(view, otherHost, "evil.test", "r");
		assertEquals("id:pw", known.answer);
		assertEquals("cancelled", otherRealm.answer);
		assertEquals("cancelled", otherHost.answer);

		client.onPageStarted(view, "https://game.test/", null);
		assertTrue(view.isLoading());
		client.onPageFinished(view, "https://game.test/");
		assertFalse(view.isLoading());
		assertEquals(View.INVISIBLE, spinner.getVisibility());

		assertSame(view, load(",'url':'https://game.test/next'"));
		assertEquals("https://game.test/next", shadow.getLastLoadedUrl());
	}

	@Test
	public void placementFollowsRectThenSizeThenMargins() {
		FrameLayout.LayoutParams rect = placed(",'webViewRect':{'left':10,'top':20,'width':300,'height':200},"
				+ "'size':{'width':1,'height':1}");
		assertEquals(300, rect.width);
		assertEquals(200, rect.height);
		assertEquals(10, rect.leftMargin);
		assertEquals(20, rect.topMargin);
		FrameLayout.LayoutParams size = placed(",'size':{'width':100,'height':50},'gravity':17,'isUnitDip':true");
		assertEquals(200, size.width);
		assertEquals(100, size.height);
		assertEquals(Gravity.CENTER, size.gravity);
		FrameLayout.LayoutParams margins = placed(",'margins':{'left':1,'top':2,'right':3,'bottom':4}");
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, margins.width);
		assertEquals(4, margins.bottomMargin);
		FrameLayout.LayoutParams full = placed("");
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, full.height);
		assertEquals(0, full.topMargin);
	}

	@Test
	public void methodsActOnTheCallersView() {
		assertEquals("9", call("CanBack"));
		MobageWebView view = load("");
		ShadowWebView shadow = shadowOf(view);
		assertNull(view.getParent());
		assertEquals("0", exec(WEB + "'callerMethod':'SetVisible','visible':true}"));
		assertNotNull(view.getParent());
		assertEquals("0", exec(WEB + "'callerMethod':'SetVisible','visible':false}"));
		assertNull(view.getParent());

		assertEquals("false", exec(WEB.replace("false", "true") + "'isSyncUiThread':true,'callerMethod':'CanBack'}"));
		shadow.setCanGoBack(true);
		assertEquals("true", call("CanBack"));
		call("GoBack");
		assertEquals(1, shadow.getGoBackInvocations());
		call("OnPause");
		call("OnResume");
		assertTrue(shadow.wasOnPauseCalled() && shadow.wasOnResumeCalled());

		exec(WEB + "'callerMethod':'LoadErrorPage','errorTitle':'<Oops>','errorMessage':'\\u0027a\\u0027 & b'}");
		assertTrue(shadow.getLastLoadDataWithBaseURL().data.contains("<body>&lt;Oops&gt;:&#39;a&#39; &amp; b</body>"));
		view.loadUrl("about:blank");
		call("Reload");
		assertEquals("https://game.test/", shadow.getLastLoadedUrl());
		assertEquals(0, shadow.getReloadInvocations());

		assertEquals("9", call("Fly"));
		assertEquals("0", call("Destroy"));
		assertNull(created("Web"));
		assertTrue(shadow.wasDestroyCalled());
		assertEquals("9", call("Reload"));
	}

	@Test
	public void disabledCustomReloadIsWebViewsOwn() {
		MobageWebView view = load(",'disableCustomReload':true");
		call("Reload");
		assertEquals(1, shadowOf(view).getReloadInvocations());
	}

	@Test
	public void pageEventsReachTheEngine() throws Exception {
		MobageWebView view = load("");
		WebViewClient client = shadowOf(view).getWebViewClient();
		client.onPageStarted(view, "https://game.test/", null);
		client.onPageFinished(view, "https://game.test/");
		client.onReceivedError(view, -2, "host lookup", "https://game.test/");
		assertEquals("Web HandleOnPageStarted https://game.test/", ShadowNativeProxy.messages.get(0));
		assertEquals("Web HandleOnPageFinished https://game.test/", ShadowNativeProxy.messages.get(1));
		String error = ShadowNativeProxy.messages.get(2);
		assertTrue(error.startsWith("Web HandleOnReceivedError "));
		JSONObject json = new JSONObject(error.substring("Web HandleOnReceivedError ".length()));
		assertEquals("-2", json.getString("errorCode"));
		assertEquals("host lookup", json.getString("description"));
		assertEquals("https://game.test/", json.getString("failingUrl"));
	}

	@Test
	public void modalViewClosedByBackKeyIsDismissedAndDestroyed() {
		MobageWebView view = load(",'startVisible':true,'isModalWindow':true");
		Dialog hidden = ShadowDialog.getLatestDialog();
		assertEquals("0", exec(WEB + "'callerMethod':'SetVisible','visible':false,'isModalWindow':true}"));
		idle();
		assertFalse(hidden.isShowing());
		assertTrue(ShadowNativeProxy.messages.isEmpty());
		assertEquals("0", exec(WEB + "'callerMethod':'SetVisible','visible':true,'isModalWindow':true}"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertSame(dialog, view.getProperty("PARENT_POPUPWINDOW"));
		dialog.onBackPressed();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(Collections.singletonList("Web HandleOnDismis "), ShadowNativeProxy.messages);
		assertNull(created("Web"));
		assertTrue(shadowOf(view).wasDestroyCalled());
	}
}
